package research.ch.cern.unicos.plugins.olproc.specviewer.view.components.display;

import com.google.common.eventbus.Subscribe;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import research.ch.cern.unicos.plugins.olproc.common.dto.RowsToColorDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.event.ColorRowsEvent;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.SpecSection;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * Tabs of device type tables, one tab per device type, titled with its name. Subclasses register
 * it with the view, so that it receives ColorRowsEvent.
 */
public abstract class SpecDisplayBase<T extends DeviceInstancesData, V extends ISpecViewerViewBase> extends JTabbedPane {
  protected final V view;

  protected SpecDisplayBase(V view) {
    this.view = view;
  }

  /**
   * Replaces the tabs with one per device type of the data.
   */
  public void loadSpecsData(List<T> loadedSpecs) {
    removeAll();
    for (T data : loadedSpecs) {
      Table table = new Table(data);
      table.addKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "find", this::findAction);
      SpecSection specSection = new SpecSection(table);
      addTab(data.getDeviceName(), null, specSection, getTooltip());
      addSpecSectionPaneListeners(specSection);
    }
  }

  /**
   * The tables in tab order.
   */
  public List<Table> getTables() {
    List<Table> tables = new ArrayList<>();
    for (int i = 0; i < getTabCount(); i++) {
      tables.add(((SpecSection) getComponentAt(i)).getTable());
    }
    return tables;
  }

  /**
   * The table of the selected tab, null when there is no tab.
   */
  public Table getSelectedTable() {
    return getSelectedComponent() instanceof SpecSection section ? section.getTable() : null;
  }

  public void selectTab(String deviceTypeName) {
    List<Table> tables = getTables();
    for (int i = 0; i < tables.size(); i++) {
      if (tables.get(i).getName().equals(deviceTypeName)) {
        setSelectedIndex(i);
        return;
      }
    }
  }

  public SearchDTO getSearchData() {
    return new SearchDTO(getTables());
  }

  /**
   * Highlights the listed rows (others lose their highlight), then shows and selects the first
   * listed row.
   */
  @Subscribe
  public void colorRows(ColorRowsEvent event) {
    List<RowsToColorDTO> rowsToColor = event.getRowsToColor();
    for (Table table : getTables()) {
      table.setHighlightedRows(rowsToColor.stream().filter(rows -> rows.getTableName().equals(table.getName()))
          .findFirst().map(RowsToColorDTO::getRows).orElse(new ArrayList<>()));
    }
    if (rowsToColor.isEmpty() || rowsToColor.get(0).getRows().isEmpty()) {
      return;
    }
    selectTab(rowsToColor.get(0).getTableName());
    Table table = getSelectedTable();
    if (table != null && table.getName().equals(rowsToColor.get(0).getTableName())) {
      table.changeSelection(rowsToColor.get(0).getRows().get(0), 0, false, false);
    }
  }

  /**
   * The tooltip of the tabs, null for none.
   */
  protected abstract String getTooltip();

  /**
   * Ctrl+F in a table.
   */
  protected abstract void findAction();

  /**
   * Called for each new tab, e.g. to set its popup menu.
   */
  protected void addSpecSectionPaneListeners(SpecSection specSection) {
  }
}
