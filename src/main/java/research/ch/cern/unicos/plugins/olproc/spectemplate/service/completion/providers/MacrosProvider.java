/*
 * Offers script hints for configuration macros once the typed word starts with "#". The text after
 * "#" is matched case-sensitively as a prefix of each macro name from the request, which
 * CodeCompletionService fills before script completion.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.CodeHint;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;

@Named
public class MacrosProvider extends AbstractPrefixedProvider implements ScriptHintProvider {

   @Override
   protected List<CodeHint> getHintsForWord(String name, TemplateCodeCompletionHintRequest request) {
      // Passes the stripped name on unchanged.
      return getHints(name, request);
   }

   @Override
   protected String getPrefix() {
      return "#";
   }

   /**
    * With macros "LOOP" (comment "count") and "LIMIT", typing "#LO" gives "LO" and one hint,
    * keyword "#LOOP# " and description "LOOP: count". A bare "#" gives "" and matches every macro.
    * A null comment shows as "null".
    */
   private List<CodeHint> getHints(String name, TemplateCodeCompletionHintRequest request) {
      return request.getMacros().stream().filter(macro -> macro.getName().startsWith(name))
                    .map(macro -> new CodeHint(getPrefix() + macro.getName() + getSuffix() + " ",
                                               macro.getName() + ": " + macro.getComment()))
                    .collect(Collectors.toList());
   }
}
