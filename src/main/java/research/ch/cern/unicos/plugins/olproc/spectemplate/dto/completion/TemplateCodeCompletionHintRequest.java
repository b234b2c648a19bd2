/*
 * Request for template code completion hints. The base class receives the text and cursor offset,
 * and this class adds '{', '$' and '[' as start markers. It also carries the context the hints are
 * drawn from: global variables, file variables, script content and macro descriptions, which
 * callers fill in through the Lombok setters.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import research.ch.cern.unicos.plugins.olproc.common.view.components.codecompletion.GenericCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.generated.config.Config;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

@Getter
@Setter
public class TemplateCodeCompletionHintRequest extends GenericCodeCompletionHintRequest
{
  private final Set<String> startMarkers;
  private List<VariableDTO> globalVariables;
  private String fileVariables;
  private String scriptContent;
  private List<Config.Macro.Description> macros;
  
  public TemplateCodeCompletionHintRequest(String textFieldContent, int cursorOffset)
  {
    super(textFieldContent, cursorOffset);
    this.startMarkers = new HashSet<>(Arrays.asList("{", "$", "["));
  }

  protected Set<String> getStartMarkers()
  {
    return startMarkers;
  }
}
