package research.ch.cern.unicos.plugins.olproc.specviewer.view.components.display;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.SpecSection;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * Tabs of device type tables, one tab per device type.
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
    // TODO
  }

  public List<Table> getTables() {
    return new ArrayList<>();
  }

  public Table getSelectedTable() {
    return null;
  }

  public void selectTab(String deviceTypeName) {
    // TODO
  }

  public SearchDTO getSearchData() {
    return new SearchDTO(getTables());
  }

  protected abstract String getTooltip();

  /**
   * Ctrl+F in a table.
   */
  protected abstract void findAction();

  protected void addSpecSectionPaneListeners(SpecSection specSection) {
  }
}
