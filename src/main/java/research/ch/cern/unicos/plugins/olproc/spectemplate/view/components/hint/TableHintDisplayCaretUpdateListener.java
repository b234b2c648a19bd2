/*
 * Supplies code-completion hints for table cells by forwarding the assembled request to the
 * presenter's table-hint method.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.hint;

import javax.swing.text.JTextComponent;

import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHintsDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;

/**
 * 
 * The caret listener for code completion in the table context
 *
 */
public class TableHintDisplayCaretUpdateListener extends TemplateHintDisplayCaretListener {

  /**
   * Constructor
   * 
   * @param specTemplatePresenter
   *          the controlling {@link ISpecTemplatePresenter}
   * @param specTemplateView
   *          the controlling {@link ISpecTemplateView}
   * @param parentField
   *          parent{@link JTextComponent}
   */
  public TableHintDisplayCaretUpdateListener(ISpecTemplatePresenter specTemplatePresenter, ISpecTemplateView specTemplateView,
      JTextComponent parentField) {
    // The parent stores the presenter and view and builds the request from this field's text and
    // caret.
    super(specTemplatePresenter, specTemplateView, parentField);
  }

  /**
   * Receives the fully filled request from the parent and asks the presenter for table-context
   * hints; this method alone differs from the script listener.
   */
  @Override
  public CodeCompletionHintsDTO getHints(TemplateCodeCompletionHintRequest templateCodeCompletionHintRequest) {
    return specTemplatePresenter.getTableCodeCompletionHints(specTemplateView, templateCodeCompletionHintRequest);
  }
}
