/*
 * An action bound to one hint value. When performed, it asks the subclass's completion request for
 * the word before the caret, removes that many characters before the caret, inserts the value
 * there and leaves the caret after it.
 */
package research.ch.cern.unicos.plugins.olproc.common.view.components.codecompletion;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Replaces the word typed before the caret with a chosen hint.
 */
public abstract class GenericHintApplyAction extends AbstractAction {
  protected final JTextComponent parentField;
  private final String value;

  protected GenericHintApplyAction(JTextComponent parentField, String value) {
    super(value);
    this.parentField = parentField;
    this.value = value;
  }

  protected abstract GenericCodeCompletionHintRequest getCodeCompletionHintRequest();

  @Override
  public void actionPerformed(ActionEvent e) {
    // The length comes from the request's word, the start from the caret; e.g. caret at 10 with
    // word "ab" removes offsets 8 and 9.
    int length = getCodeCompletionHintRequest().getLastTypedWord().length();
    int start = parentField.getCaretPosition() - length;
    Document document = parentField.getDocument();
    try {
      document.remove(start, length);
      document.insertString(start, value, null);
    } catch (BadLocationException ex) {
      // Rethrown unchecked because actionPerformed cannot throw checked exceptions.
      throw new IllegalStateException(ex);
    }
    parentField.setCaretPosition(start + value.length());
  }
}
