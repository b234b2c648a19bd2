/*
 * File selector row for the template's variables file, with browsing and its single button handed
 * to the presenter together with the view. The chosen path is set from SetVariablesPathEvent,
 * which reaches the panel because it registers with the view on creation. TemplateScriptPanel
 * reads the current path through getVariablePath.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.script;

import com.google.common.eventbus.Subscribe;

import java.awt.Dimension;

import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.SetVariablesPathEvent;
import research.ch.cern.unicos.ui.components.panels.file.FileSelectionOneButtonPanelBase;

@SuppressWarnings("squid:MaximumInheritanceDepth")
class VariablesSelectionPanel extends FileSelectionOneButtonPanelBase {

  private final transient ISpecTemplatePresenter specTemplatePresenter;
  private final transient ISpecTemplateView specTemplateView;

  VariablesSelectionPanel(ISpecTemplatePresenter specTemplatePresenter, ISpecTemplateView specTemplateView) {
    super("Locals", "Global tooltip");
    this.specTemplatePresenter = specTemplatePresenter;
    this.specTemplateView = specTemplateView;
    // Fixes the preferred height at 30 and caps the maximum height at 30 while keeping the
    // inherited maximum width, so the row never grows taller.
    setPreferredSize(new Dimension(30, 30));
    setMaximumSize(new Dimension(getMaximumSize().width, 30));

    specTemplateView.register(this);
  }

  String getVariablePath() {
    return getSelectedFilePath();
  }

  @Override
  protected String getFileLocationTooltip() {
    // The path field and the browse button are given no tooltip.
    return null;
  }

  @Override
  protected String getBrowseButtonTooltip() {
    return null;
  }

  @Override
  protected String getPathLabel() {
    return "Variables: ";
  }

  @Override
  protected void browse() {
    // Passes the current path so the presenter can start browsing from it.
    specTemplatePresenter.browseForVariables(getSelectedFilePath(), specTemplateView);
  }

  @Override
  protected void buttonClicked() {
    specTemplatePresenter.showGlobalVariables(specTemplateView);
  }

  @Override
  protected void updateButtonsRequested() {
    specTemplatePresenter.updateButtons(specTemplateView);
  }

  @Subscribe
  public void setSelectedVariablesPath(SetVariablesPathEvent event) {
    setSelectedFilePath(event.getPath());
  }
}
