package research.ch.cern.unicos.plugins.olproc.common.view.components.codecompletion;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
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
    // TODO
  }
}
