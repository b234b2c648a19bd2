/*
 * Supplies code-completion hints for the script editor by forwarding the assembled request to the
 * presenter's script-hint method.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.hint;

import javax.swing.text.JTextComponent;

import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHintsDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;

/**
 * 
 * The caret listener for code completion in the script context
 *
 */
public class ScriptHintDisplayCaretUpdateListener extends TemplateHintDisplayCaretListener {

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
  public ScriptHintDisplayCaretUpdateListener(ISpecTemplatePresenter specTemplatePresenter, ISpecTemplateView specTemplateView,
      JTextComponent parentField) {
    // The parent stores the presenter and view and builds the request from this field's text and
    // caret.
    super(specTemplatePresenter, specTemplateView, parentField);
  }

  /**
   * Receives the request that the parent has already filled with caret position, file variables
   * and script content, and asks for script-context hints.
   */
  @Override
  public CodeCompletionHintsDTO getHints(TemplateCodeCompletionHintRequest templateCodeCompletionHintRequest) {
    return specTemplatePresenter.getScriptCodeCompletionHints(specTemplateView, templateCodeCompletionHintRequest);
  }
}
