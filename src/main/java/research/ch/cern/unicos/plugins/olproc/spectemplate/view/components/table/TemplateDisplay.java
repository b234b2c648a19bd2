/*
 * Tabbed display of spec template tables, one tab per device type, that also owns every instance
 * script in a map keyed by device type and then by instance name. Loading specs fills the tables
 * and the map, then wires up each table. Selection changes push the selected script and row
 * metadata to the presenter, and the rename and undo listeners keep the script keys in step with
 * the name column. Event handlers add, store and remove scripts and select the row of a preview
 * error, while getAllData hands out the tables and the live map together. Tabs are matched to
 * scripts by their trimmed title.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table;

import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.JTextComponent;

import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.view.events.table.RemoveSelectedRowsEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateTableDataDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.hint.TableHintDisplayCaretUpdateListener;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.popup.SpecTemplatePopupMenu;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.AddScriptsEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.PreviewErrorEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.StoreScriptForInstanceEvent;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.components.display.SpecDisplayBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.main.components.popup.SpecDisplayPopupHandler;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.main.components.popup.SpecDisplayPopupMenu;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.SpecSection;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

@SuppressWarnings("squid:MaximumInheritanceDepth")
class TemplateDisplay extends SpecDisplayBase<TemplateDeviceInstancesData, ISpecTemplateView> {

  private final transient ISpecTemplatePresenter specTemplatePresenter;
  private final transient ISpecTemplateView specTemplateView;

  /**
   * The inner maps are the ones supplied by the loaded data and are shared with the name
   * listeners, so every update goes through the same objects.
   */
  private final transient Map<String, Map<String, String>> scripts; // Map<DeviceTypeName, Map<InstanceName,ScriptContent>>

  private final SpecDisplayPopupMenu popupMenu;

  TemplateDisplay(ISpecTemplatePresenter specTemplatePresenter, ISpecTemplateView specTemplateView) {
    super(specTemplateView);
    scripts = new HashMap<>();
    this.specTemplatePresenter = specTemplatePresenter;
    this.specTemplateView = specTemplateView;
    this.popupMenu = new SpecTemplatePopupMenu(this, new SpecDisplayPopupHandler(specTemplatePresenter, specTemplateView));
    // Registration lets the @Subscribe handlers below receive events posted through the view.
    specTemplateView.register(this);
    // The editor shows the script of the shown tab's selected row, as a row selection does.
    addChangeListener(e -> updateScriptContent());
  }

  @Override
  protected String getTooltip() {
    return null;
  }

  @Override
  public void loadSpecsData(List<TemplateDeviceInstancesData> loadedSpecs) {
    super.loadSpecsData(loadedSpecs);
    // Scripts must be in place before configureActions, which looks them up by tab title. A device
    // name loaded twice keeps the later map.
    for (TemplateDeviceInstancesData data : loadedSpecs) {
      scripts.put(data.getDeviceName(), data.getInstancesScripts());
    }
    configureActions();
  }

  /**
   * Pairs each table with the tab at the same index and passes that tab's script map to both name
   * listeners. This relies on the tab titles matching the device names given to loadSpecsData.
   */
  private void configureActions() {
    int tabIndex = 0;
    for (Table table : getTables()) {
      // A typed key that starts editing hands the focus to the cell editor, so hints are shown.
      table.setSurrendersFocusOnKeystroke(true);
      table.getSelectionModel().addListSelectionListener(e -> {
        // Reacts only to the final selection, not to each step while it is still changing.
        if (!e.getValueIsAdjusting()) {
          updateScriptContent();
          updateButtonState();
        }
      });

      String deviceName = getTitleAt(tabIndex).trim();
      table.addPropertyChangeListener(new InstanceNameTableChangeListener(table, scripts.get(deviceName)));

      table.addPropertyChangeListener(new InstanceNameUndoTableChangeListener(table, scripts.get(deviceName)));

      setupCodeCompletion(table);

      tabIndex++;
    }
  }

  private void setupCodeCompletion(Table table) {
    for (JTextComponent textComponent : table.getTextFields()) {
      textComponent.addCaretListener(new TableHintDisplayCaretUpdateListener(specTemplatePresenter,
                                                                             specTemplateView,
                                                                             textComponent));
    }
  }

  private void updateScriptContent() {
    // With zero or several rows selected, the editor gets an empty string. With exactly one row,
    // it gets that instance's script, or null when none is stored. The metadata still lists every
    // selected row, so a script typed while several rows are selected is stored for each of them.
    String content = "";

    Table selectedTable = getSelectedTable();
    if (selectedTable != null) {
      List<List<String>> selectedRows = selectedTable.getSelectedRowsContents();
      if (selectedRows.size() == 1) {
        String instanceName = InstanceName.firstSelected(selectedTable);
        content = getSelectedDeviceScripts().get(instanceName);
      }

      specTemplatePresenter.loadScriptContentAndMetadata(content, getSelectedData(), specTemplateView);
    }
  }

  private void updateButtonState() {
    specTemplatePresenter.updateButtons(specTemplateView);
  }

  private Map<String, String> getSelectedDeviceScripts() {
    return scripts.get(getSelectedDeviceTypeName());
  }

  private String getSelectedDeviceTypeName() {
    return getTitleAt(getSelectedIndex()).trim();
  }

  CopiedDataDTO getSelectedData() {
    List<List<String>> rows = getSelectedTable().getSelectedRowsContents();
    String deviceName = getSelectedDeviceTypeName();
    Map<String, String> copiedScripts = new HashMap<>();

    // Duplicate names collapse into one entry, and names without a script map to null.
    List<String> instanceNames = InstanceName.allSelected(getSelectedTable());
    instanceNames.forEach(instanceName -> copiedScripts.put(instanceName, scripts.get(deviceName).get(instanceName)));

    return new CopiedDataDTO(rows, copiedScripts, deviceName);
  }

  TemplateTableDataDTO<TableDataStorage> getAllData() {
    List<TableDataStorage> tableData = new ArrayList<>(getTables());
    // The scripts map is passed as it is rather than copied, while the table list is a fresh list.
    return new TemplateTableDataDTO<>(scripts, tableData);
  }

  @Override
  protected void findAction() {
    specTemplatePresenter.findDataInSpecRequested(getSearchData(), specTemplateView, "", false);
  }

  @Override
  protected void addSpecSectionPaneListeners(SpecSection specSection) {
    specSection.setPopup(popupMenu);
  }

  @Subscribe
  public void addScripts(AddScriptsEvent event) {
    // putAll overwrites the script of any instance that already has one.
    scripts.get(event.getDeviceTypeName()).putAll(event.getScripts());
  }

  @Subscribe
  public void removeSelectedRows(RemoveSelectedRowsEvent event) {
    Table table = getSelectedTable();
    if (table != null) {
      // Drops the script of a selected instance only when no row that stays has its name.
      List<String> keptNames = new ArrayList<>();
      for (int row = 0; row < table.getRowCount(); row++) {
        if (!table.isRowSelected(row)) {
          keptNames.add(InstanceName.from(table, row));
        }
      }
      InstanceName.allSelected(table).stream().filter(name -> !keptNames.contains(name))
          .forEach(getSelectedDeviceScripts()::remove);
    }
  }

  @Subscribe
  public void storeScript(StoreScriptForInstanceEvent event) {
    scripts.get(event.getEditedDeviceType()).put(event.getInstance(), event.getScript());
  }

  @Subscribe
  public void showPreviewError(PreviewErrorEvent event) {
    // Switches to the failing device type's tab first, because getSelectedTable reads the current
    // tab. Only then does it select the single row of the failing instance.
    selectTab(event.getDeviceTypeName());

    getSelectedTable().setRowSelectionInterval(event.getInstanceIndex(), event.getInstanceIndex());
  }
}
