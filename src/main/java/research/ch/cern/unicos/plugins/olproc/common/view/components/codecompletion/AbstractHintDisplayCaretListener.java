package research.ch.cern.unicos.plugins.olproc.common.view.components.codecompletion;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHint;
import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHintsDTO;

/**
 * Shows the completion hints for the word typed before the caret in a popup next to it.
 */
public abstract class AbstractHintDisplayCaretListener implements CaretListener {
  protected final JTextComponent parentField;

  protected AbstractHintDisplayCaretListener(JTextComponent parentField) {
    this.parentField = parentField;
  }

  public abstract CodeCompletionHintsDTO getHints();

  protected abstract GenericHintApplyAction getHintApplyAction(CodeCompletionHint hint);

  @Override
  public void caretUpdate(CaretEvent e) {
    // TODO
  }
}
