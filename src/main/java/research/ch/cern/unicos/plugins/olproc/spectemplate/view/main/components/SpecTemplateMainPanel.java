/*
 * Builds the main panel of the spec template editor: a file loading panel stacked above a template
 * content panel, with Save, Preview and Stop buttons given to the base class as label/tooltip
 * pairs. Each button action passes data from the sub-panels to the presenter, along with the view.
 * The panel registers itself with the view, and the view's events then enable Save only when a
 * file is selected and switch Preview and Stop opposite each other. The getters pass selection and
 * search state through from the content panel.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.main.components;

import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.TemplateContentPanel;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.load.FileTemplateLoadingPanel;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.DisablePreviewControlEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.EnablePreviewControlEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.UpdateTemplateButtonsEvent;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;
import research.ch.cern.unicos.ui.components.panels.configuration.ConfigurationPanelBase;
import research.ch.cern.unicos.ui.components.panels.layout.HorizontalStackPanel;
import research.ch.cern.unicos.ui.components.panels.layout.VerticalStackPanel;
import research.ch.cern.unicos.ui.dto.ButtonConfig;

public class SpecTemplateMainPanel extends ConfigurationPanelBase {

    // Button labels and tooltips
    private static final String SAVE_LABEL          = "Save";
    private static final String SAVE_TOOLTIP        = "Save tooltip";
    /**
     * Each label is used both to create a button and to find it again through getButtonByName, so
     * labels must stay distinct.
     */
    private static final String PREVIEW_LABEL       = "Preview";
    private static final String PREVIEW_TOOLTIP     = "Preview tooltip";
    private static final String STOP_LABEL          = "Stop";
    private static final String STOP_TOOLTIP        = "Stop tooltip";

    // MVP references
    private final transient ISpecTemplatePresenter specTemplatePresenter;
    private final transient ISpecTemplateView      specTemplateView;

    // Child panels
    private final FileTemplateLoadingPanel fileTemplateLoadingPanel;
    private final TemplateContentPanel     templateContentPanel;

    public SpecTemplateMainPanel(ISpecTemplatePresenter specTemplatePresenter,
                                 ISpecTemplateView specTemplateView) {

        // Buttons are declared in the order Save, Preview, Stop; the tooltips come from the
        // constants above.
        super(Arrays.asList(
            new ButtonConfig(SAVE_LABEL,    SAVE_TOOLTIP),
            new ButtonConfig(PREVIEW_LABEL, PREVIEW_TOOLTIP),
            new ButtonConfig(STOP_LABEL,    STOP_TOOLTIP)
        ));

        this.specTemplatePresenter = specTemplatePresenter;
        this.specTemplateView      = specTemplateView;

        // Initialize sub-panels
        this.fileTemplateLoadingPanel = new FileTemplateLoadingPanel(specTemplatePresenter, specTemplateView);
        this.templateContentPanel     = new TemplateContentPanel(specTemplatePresenter, specTemplateView);

        // Layout must run after both sub-panels are created, because it adds them. Registration
        // comes last, so event handlers only reach a fully built panel.
        layoutComponents();

        // Register this panel for the view's events
        specTemplateView.register(this);
    }

    @Override
    protected void setupButtonActions() {
        // Save
        this.getButtonByName(SAVE_LABEL)
            .addActionListener(e -> saveTemplate());

        // Preview starts enabled; preview control events toggle it later
        this.getButtonByName(PREVIEW_LABEL).setEnabled(true);
        // The lambdas read the presenter and the content panel at click time, not when they are
        // attached, so each preview sends the table data as it is at that moment.
        this.getButtonByName(PREVIEW_LABEL)
            .addActionListener(e -> this.specTemplatePresenter.preview(this.templateContentPanel.getData(), this.specTemplateView));

        // Stop
        this.getButtonByName(STOP_LABEL)
            .addActionListener(e -> this.specTemplatePresenter.stop(this.specTemplateView));
    }

    /**
     * Returns the presenter's result so other callers can check whether saving worked. The Save
     * button listener ignores this value.
     */
    public boolean saveTemplate() {
        return this.specTemplatePresenter.save(
            this.fileTemplateLoadingPanel.getSelectedFilePath(),
            this.templateContentPanel.getData(),
            this.specTemplateView);
    }

    private void layoutComponents() {
        JPanel contentPanel = new VerticalStackPanel();
        contentPanel.add(this.fileTemplateLoadingPanel);

        // An anonymous subclass with an instance initializer puts the content panel in its own
        // horizontal row below the loader.
        contentPanel.add(new HorizontalStackPanel() {
            {
                add(templateContentPanel);
            }
        });

        this.add(contentPanel);
    }

    /* =========================
     * Passthrough getters
     * ========================= */
    public CopiedDataDTO getSelectedRowsContents() {
        // Reads straight from the content panel on each call. Nothing is cached here, so the
        // values always reflect the current selection.
        return templateContentPanel.getSelectedRowsContents();
    }

    public String getSelectedVariablePath() {
        return templateContentPanel.getSelectedVariablePath();
    }

    public String getSelectedScriptContent() {
        return templateContentPanel.getSelectedScriptContent();
    }

    public List<Table> getTables() {
        return templateContentPanel.getTables();
    }

    public SearchDTO getSearchParameters() {
        return templateContentPanel.getSearchParameters();
    }

    public TableDataStorage getSelectedTable() {
        return templateContentPanel.getSelectedTable();
    }

    /* =========================
     * Event handlers
     * ========================= */
    @Subscribe
    public void updateButtonState(UpdateTemplateButtonsEvent event) {
        // Save is enabled only when the loader has a path. For example, "" disables it and "a.xml"
        // enables it; the event's own fields are not used.
        this.getButtonByName(SAVE_LABEL).setEnabled(!this.fileTemplateLoadingPanel.getSelectedFilePath().isEmpty());
    }

    @Subscribe
    public void disablePreviewControl(DisablePreviewControlEvent event) {
        // While a preview runs, Preview is disabled and Stop is enabled, so only one preview can
        // be started at a time.
        this.getButtonByName(PREVIEW_LABEL).setEnabled(false);
        this.getButtonByName(STOP_LABEL).setEnabled(true);
    }

    @Subscribe
    public void enablePreviewControl(EnablePreviewControlEvent event) {
        // Restores the idle state, which is the reverse of the running state: Preview is enabled
        // again and Stop is disabled.
        this.getButtonByName(PREVIEW_LABEL).setEnabled(true);
        this.getButtonByName(STOP_LABEL).setEnabled(false);
    }
}
