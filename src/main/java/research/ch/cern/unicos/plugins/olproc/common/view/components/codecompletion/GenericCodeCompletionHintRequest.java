package research.ch.cern.unicos.plugins.olproc.common.view.components.codecompletion;

import java.util.Collections;
import java.util.Set;

/**
 * The text of a field and its caret offset, asking for completion of the word before the caret.
 */
public class GenericCodeCompletionHintRequest {
  private final String textFieldContent;
  private final int cursorOffset;

  public GenericCodeCompletionHintRequest(String textFieldContent, int cursorOffset) {
    this.textFieldContent = textFieldContent;
    this.cursorOffset = cursorOffset;
  }

  /**
   * The text before the caret back to a blank or to a start marker, the marker kept.
   */
  public String getLastTypedWord() {
    throw new UnsupportedOperationException("TODO");
  }

  /**
   * Characters that begin a word, besides blanks.
   */
  protected Set<String> getStartMarkers() {
    return Collections.emptySet();
  }
}
