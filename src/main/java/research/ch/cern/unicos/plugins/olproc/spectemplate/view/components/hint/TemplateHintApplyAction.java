/*
 * Applies a chosen hint to a text field and describes the field's state as a request built only
 * from its text and caret position.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.hint;

import javax.swing.text.JTextComponent;

import research.ch.cern.unicos.plugins.olproc.common.view.components.codecompletion.GenericHintApplyAction;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;

/**
 * 
 * {@link GenericHintApplyAction} implementation for table and script values
 *
 */
class TemplateHintApplyAction extends GenericHintApplyAction {

  /**
   * Constructor
   * 
   * @param parentField
   *          {@link JTextComponent}
   * @param value
   *          the hint code to apply
   */
  TemplateHintApplyAction(JTextComponent parentField, String value) {
    super(parentField, value);
  }

  @Override
  protected TemplateCodeCompletionHintRequest getCodeCompletionHintRequest() {
    // Unlike the caret listener's request, this one carries no file variables or script content,
    // only the text and caret position at the moment it is applied.
    return new TemplateCodeCompletionHintRequest(parentField.getText(), parentField.getCaretPosition());
  }

}
