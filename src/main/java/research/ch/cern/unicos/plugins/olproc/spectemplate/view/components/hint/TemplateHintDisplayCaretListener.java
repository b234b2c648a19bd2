/*
 * Holds the behaviour shared by the script and table hint listeners. getHints() builds a request
 * from the field's text and caret and adds the view's selected variable file and script content.
 * It then passes the request to the abstract getHints(request), which each subclass sends to a
 * different presenter method. Choosing a hint produces a TemplateHintApplyAction that carries the
 * hint's code.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.hint;

import javax.swing.text.JTextComponent;

import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHint;
import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHintsDTO;
import research.ch.cern.unicos.plugins.olproc.common.view.components.codecompletion.AbstractHintDisplayCaretListener;
import research.ch.cern.unicos.plugins.olproc.common.view.components.codecompletion.GenericHintApplyAction;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;

/**
 * 
 * Generic {@code Parent} extending the functionality of {@link AbstractHintDisplayCaretListener} for {@link ISpecTemplatePresenter}
 *
 */
abstract class TemplateHintDisplayCaretListener extends AbstractHintDisplayCaretListener {
  /**
   * Subclasses use the presenter and view to fetch hints, and getTemplateCodeCompletionHintRequest
   * reads the current selections from the view.
   */
  protected final ISpecTemplatePresenter specTemplatePresenter;
  protected final ISpecTemplateView      specTemplateView;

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
  TemplateHintDisplayCaretListener(ISpecTemplatePresenter specTemplatePresenter, ISpecTemplateView specTemplateView,
      JTextComponent parentField) {
    // The base class keeps the field as parentField, which this class later reads for text, caret
    // and the apply action.
    super(parentField);
    this.specTemplatePresenter = specTemplatePresenter;
    this.specTemplateView = specTemplateView;
  }

  @Override
  protected GenericHintApplyAction getHintApplyAction(CodeCompletionHint codeCompletionHint) {
    // Only the hint's code string is passed on, so the label or any other part of the hint plays
    // no part in what is inserted.
    return new TemplateHintApplyAction(parentField, codeCompletionHint.getCode());
  }

  @Override
  public CodeCompletionHintsDTO getHints() {
    // The no-argument entry point always builds a fresh request, so the hints follow the current
    // caret and the current view selections.
    return getHints(getTemplateCodeCompletionHintRequest());
  }

  public abstract CodeCompletionHintsDTO getHints(TemplateCodeCompletionHintRequest templateCodeCompletionHintRequest);

  /**
   * Each request snapshots the text and caret position and adds the view's selected variable file
   * and script content, so hints can take both into account.
   */
  private TemplateCodeCompletionHintRequest getTemplateCodeCompletionHintRequest() {
    TemplateCodeCompletionHintRequest templateCodeCompletionHintRequest = new TemplateCodeCompletionHintRequest(parentField.getText(),
        parentField.getCaretPosition());
    templateCodeCompletionHintRequest.setFileVariables(specTemplateView.getSelectedVariableFile());
    templateCodeCompletionHintRequest.setScriptContent(specTemplateView.getSelectedScriptContent());
    return templateCodeCompletionHintRequest;
  }
}
