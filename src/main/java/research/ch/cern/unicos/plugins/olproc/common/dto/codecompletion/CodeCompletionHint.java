package research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One completion proposal: the code to insert and a line describing it.
 */
@Getter
@AllArgsConstructor
public class CodeCompletionHint {
  private final String code;
  private final String description;
}
