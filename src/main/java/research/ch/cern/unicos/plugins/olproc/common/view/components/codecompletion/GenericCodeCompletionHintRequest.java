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
    int end = Math.max(0, Math.min(cursorOffset, textFieldContent.length()));
    int start = end;
    while (start > 0 && !Character.isWhitespace(textFieldContent.charAt(start - 1))) {
      start--;
      if (getStartMarkers().contains(String.valueOf(textFieldContent.charAt(start)))) {
        break;
      }
    }
    return textFieldContent.substring(start, end);
  }

  /**
   * Characters that begin a word, besides blanks.
   */
  protected Set<String> getStartMarkers() {
    return Collections.emptySet();
  }
}
