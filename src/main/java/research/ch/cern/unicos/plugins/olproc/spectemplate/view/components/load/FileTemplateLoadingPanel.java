/*
 * Connects the two-button file panel (browse and load, plus clear) to the template presenter,
 * passing each action on together with the view. The constructor registers the panel with the
 * view, which lets its @Subscribe methods receive a new template path and requests to refresh the
 * buttons. updateButtonsRequested asks the presenter to refresh the buttons, and the
 * UpdateTemplateButtonsEvent handler passes that refresh to the base panel.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.load;

import com.google.common.eventbus.Subscribe;

import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.SetSelectedTemplatePathEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.UpdateTemplateButtonsEvent;
import research.ch.cern.unicos.ui.components.panels.file.FileLoadingTwoButtonPanelBase;

/**
 * Implementation of the {@link FileLoadingTwoButtonPanelBase} for the behavior of the Template panel.
 *
 */
public class FileTemplateLoadingPanel extends FileLoadingTwoButtonPanelBase {

    /**
     * Marked transient so the presenter and view are left out when this Swing component is
     * serialized.
     */
    private final transient ISpecTemplatePresenter specTemplatePresenter;
    private final transient ISpecTemplateView      specTemplateView;

    /**
     * Constructor
     * 
     * @param specTemplatePresenter the presenter
     * @param specTemplateView      the view
     */
    public FileTemplateLoadingPanel(ISpecTemplatePresenter specTemplatePresenter, ISpecTemplateView specTemplateView) {
        this.specTemplatePresenter = specTemplatePresenter;
        this.specTemplateView = specTemplateView;

        // Without this registration, the two @Subscribe handlers below never receive path or
        // button events.
        specTemplateView.register(this);
    }

    @Override
    protected void clear() {
        this.specTemplatePresenter.clear(this.specTemplateView);
    }

    @Override
    protected void load() {
        // Loads whatever path is currently in the location field, and the presenter decides what
        // to do with a bad or empty path.
        this.specTemplatePresenter.load(this.getSelectedFilePath(), this.specTemplateView);
    }

    @Override
    protected void browse() {
        // The current path is passed in, so the presenter can start browsing from it.
        this.specTemplatePresenter.browseForTemplate(this.getSelectedFilePath(), this.specTemplateView);
    }

    @Override
    protected String getFileLocationTooltip() {
        return "Specify the template to be loaded or saved";
    }

    @Override
    protected String getBrowseButtonTooltip() {
        return "Choose the template file (CTRL+B)";
    }

    @Override
    protected String getLoadButtonTooltip() {
        return "Load template file (CTRL+L)";
    }

    @Override
    protected void updateButtonsRequested() {
        // Sends the refresh to the presenter, which can then post the UpdateTemplateButtonsEvent
        // handled below.
        this.specTemplatePresenter.updateButtons(this.specTemplateView);
    }

    @Subscribe
    public void setSelectedSpecsPath(SetSelectedTemplatePathEvent setSelectedTemplatePathEvent) {
        // Puts a path published elsewhere, such as one chosen while browsing, into the location
        // field.
        this.setSelectedFilePath(setSelectedTemplatePathEvent.getPath());
    }

    @Subscribe
    public void updateButtons(UpdateTemplateButtonsEvent updateTemplateButtonsEvent) {
        // The event's contents are ignored, and any button update simply starts the base panel's
        // refresh.
        this.updateButtonsTriggered();
    }
}
