package research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A keyword to insert and one line of its help.
 */
@Getter
@AllArgsConstructor
public class CodeHint {
  private final String keyword;
  private final String description;
}
