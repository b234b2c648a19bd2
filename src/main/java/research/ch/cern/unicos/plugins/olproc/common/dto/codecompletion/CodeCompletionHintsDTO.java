/*
 * Holds the list of completion hints offered for the word before the caret.
 */
package research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CodeCompletionHintsDTO {
  private final List<CodeCompletionHint> hints;
}
