/*
 * Implements the spec template editor's view for its presenter, owning the SpecTemplateWindow, a
 * save confirmation dialog and a file chooser. Most calls that change the display build an event
 * and post it through the inherited post method, so that listening components apply the change.
 * Calls that read state, such as the selected rows, the script content or the variables path, go
 * straight to the window. Search requests go back to the presenter together with this view and the
 * window's search settings.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.common.dto.ButtonTableStatusDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.RowsToColorDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.filter.FileNameExtensionFilters;
import research.ch.cern.unicos.plugins.olproc.common.view.events.LoadScriptContentEvent;
import research.ch.cern.unicos.plugins.olproc.common.view.events.LoadScriptMetadataEvent;
import research.ch.cern.unicos.plugins.olproc.common.view.events.table.PasteRowsEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.SpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.AddScriptsEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.DisablePreviewControlEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.EnablePreviewControlEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.LoadTemplateDataEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.PreviewErrorEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.SetSelectedTemplatePathEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.SetVariablesPathEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.StoreScriptForInstanceEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.UpdateTemplateButtonsEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.main.SpecTemplateWindow;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.SpecViewerViewBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.event.ClearDevicesEvent;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.event.ColorRowsEvent;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;
import research.ch.cern.unicos.plugins.olproc.variable.view.event.LoadVariablesEvent;
import research.ch.cern.unicos.ui.dialogs.FileChooserDialog;
import research.ch.cern.unicos.ui.dialogs.FileSaveConfirmationDialog;

/**
 * Spec Template view class
 */
public class SpecTemplateView extends SpecViewerViewBase implements ISpecTemplateView {

    /**
     * Created in the constructor and used for every direct read of tables, selections and search
     * settings.
     */
    private final SpecTemplateWindow specTemplateWindow;

    private final FileSaveConfirmationDialog fileSaveConfirmationDialog = new FileSaveConfirmationDialog();

    private final FileChooserDialog fileChooserDialog = new FileChooserDialog();

    /**
     * Kept so that search requests can be handed back to the presenter.
     */
    private final SpecTemplatePresenter specTemplatePresenter;

    /**
     * Creates the view together with its window.
     *
     * @param specTemplatePresenter
     *            spec template presenter reference
     */
    public SpecTemplateView(final SpecTemplatePresenter specTemplatePresenter) {
        this.specTemplatePresenter = specTemplatePresenter;
        // The window receives this view while its own constructor is running. At that point
        // specTemplateWindow is still null, although the presenter and both dialogs are already
        // set.
        this.specTemplateWindow = new SpecTemplateWindow(specTemplatePresenter, this);
    }

    public void close() {
        specTemplateWindow.dispose();
    }

    public void setVisible(final boolean visible) {
        specTemplateWindow.setVisible(visible);
    }

    public String getSelectedDeviceType() {
        // The name of the selected table is used as the device type name.
        return specTemplateWindow.getSelectedTable().getName();
    }

    @Override
    public void loadSpecsTemplateData(final TemplateDTO data) {
        // The table rows are posted first and the global variables second, as two separate events.
        loadTableData(data.getInstancesData());
        post(new LoadVariablesEvent(data.getGlobalVariables()));
    }

    @Override
    public void loadTableData(final List<TemplateDeviceInstancesData> data) {
        post(new LoadTemplateDataEvent(data));
    }

    @Override
    public CopiedDataDTO getSelectedRowsContents() {
        return specTemplateWindow.getSelectedRowsContents();
    }

    @Override
    public void clearExistingDevices() {
        post(new ClearDevicesEvent());
    }

    @Override
    public void clearSelectedFile() {
        // Clearing reuses the same event as setSelectedSpecsPath, posted with an empty path.
        post(new SetSelectedTemplatePathEvent(""));
    }

    @Override
    public void setSelectedSpecsPath(final String selectedSpecs) {
        post(new SetSelectedTemplatePathEvent(selectedSpecs));
    }

    @Override
    public void updateButtons(final ButtonTableStatusDTO buttonStatus) {
        post(new UpdateTemplateButtonsEvent(buttonStatus));
    }

    @Override
    public void loadScriptContentAndMetadata(final String content, final CopiedDataDTO metadata) {
        // The script text is posted before its metadata, so listeners receive the content first.
        post(new LoadScriptContentEvent(content));
        post(new LoadScriptMetadataEvent(metadata));
    }

    @Override
    public void pasteRows(final CopiedDataDTO copiedData) {
        // The copied rows are pasted first, then the scripts of the copied device type are added;
        // both come from the same CopiedDataDTO.
        post(new PasteRowsEvent(copiedData.getTableData()));
        post(new AddScriptsEvent(copiedData.getDeviceTypeName(), copiedData.getScripts()));
    }

    @Override
    public void storeScriptForInstance(final String instance, final String editedDeviceType, final String script) {
        post(new StoreScriptForInstanceEvent(instance, editedDeviceType, script));
    }

    @Override
    public void setSelectedVariablesPath(final String path) {
        post(new SetVariablesPathEvent(path));
    }

    @Override
    public String getSelectedScriptContent() {
        return specTemplateWindow.getSelectedScriptContent();
    }

    @Override
    public void displayPreviewError(final String deviceTypeName, final int instanceIndex, final int scriptCaretRow, final int scriptCaretColumn) {
        // Sends the device type, the instance index and the caret row and column, so listeners can
        // point at the position where the preview failed.
        post(new PreviewErrorEvent(deviceTypeName, instanceIndex, scriptCaretRow, scriptCaretColumn));
    }

    @Override
    public void disablePreviewControl() {
        post(new DisablePreviewControlEvent());
    }

    @Override
    public void enablePreviewControls() {
        post(new EnablePreviewControlEvent());
    }

    public void colorInstances(final List<RowsToColorDTO> aliasesToColor) {
        post(new ColorRowsEvent(aliasesToColor));
    }

    @Override
    public boolean promptUserForConfirmation(final String filePath) {
        // Returns whatever the confirmation dialog reports for this path; the view keeps no state
        // from the answer.
        return fileSaveConfirmationDialog.isFileSaveConfirmed(filePath);
    }

    @Override
    public String getSelectedVariableFile() {
        // Reads the variables path currently shown in the window, not a value stored in this view.
        return specTemplateWindow.getSelectedVariablePath();
    }

    @Override
    public String showTemplateBrowseDialog(final String workspace, final String selectedFilePath) {
        // Both browse dialogs share one FileChooserDialog and differ only in their title and
        // extension filter. The current selection is passed before the workspace.
        return fileChooserDialog.getPath(selectedFilePath, workspace, "Choose template file", FileNameExtensionFilters.SPEC_TEMPLATE_FILE);
    }

    @Override
    public String showVariablesBrowseDialog(final String workspace, final String selectedFilePath) {
        return fileChooserDialog.getPath(selectedFilePath, workspace, "Choose variables file", FileNameExtensionFilters.VARIABLES);
    }

    public List<Table> getTables() {
        return specTemplateWindow.getTables();
    }

    public TableDataStorage getActiveTable() {
        // Returns the same selected table that getSelectedDeviceType takes its name from.
        return specTemplateWindow.getSelectedTable();
    }

    protected void searchOkClicked(final String value, final boolean regexp) {
        // Passes this view so the presenter can send results back to it, along with the window's
        // current search settings and the user's input.
        specTemplatePresenter.findDataInSpecRequested(getSearchParameters(), this, value, regexp);
    }

    protected SearchDTO getSearchParameters() {
        return specTemplateWindow.getSearchParameters();
    }
}
