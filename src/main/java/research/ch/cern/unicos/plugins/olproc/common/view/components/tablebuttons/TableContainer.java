package research.ch.cern.unicos.plugins.olproc.common.view.components.tablebuttons;

import javax.swing.JPanel;

import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * Holds the tables of a view and applies the row actions (add, remove, move, paste) to the
 * selected one. Subclasses register it with the view once their display is registered.
 */
public abstract class TableContainer<T extends DeviceInstancesData> extends JPanel {
  protected final ISpecViewerViewBase view;

  protected TableContainer(ISpecViewerViewBase view) {
    this.view = view;
  }

  public abstract Table getTable();

  /**
   * The cells of a new row, index cell included.
   */
  protected abstract Object[] getEmptyRowValues();
}
