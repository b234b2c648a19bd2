package research.ch.cern.unicos.plugins.olproc.common.view.components.tablebuttons;

import com.google.common.eventbus.Subscribe;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import research.ch.cern.unicos.plugins.olproc.common.view.events.table.AddRowEvent;
import research.ch.cern.unicos.plugins.olproc.common.view.events.table.MoveSelectedRowsEvent;
import research.ch.cern.unicos.plugins.olproc.common.view.events.table.PasteRowsEvent;
import research.ch.cern.unicos.plugins.olproc.common.view.events.table.RemoveSelectedRowsEvent;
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
    super(new BorderLayout());
    this.view = view;
  }

  public abstract Table getTable();

  /**
   * The cells of a new row, index cell included.
   */
  protected abstract Object[] getEmptyRowValues();

  /**
   * Appends an empty row to the selected table and selects it.
   */
  @Subscribe
  public void addRow(AddRowEvent event) {
    Table table = getTable();
    if (table != null) {
      table.addRow(getEmptyRowValues());
      int row = table.getRowCount() - 1;
      table.setRowSelectionInterval(row, row);
      table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }
  }

  @Subscribe
  public void removeSelectedRows(RemoveSelectedRowsEvent event) {
    if (getTable() != null) {
      getTable().removeSelectedRows();
    }
  }

  @Subscribe
  public void moveSelectedRows(MoveSelectedRowsEvent event) {
    if (getTable() != null) {
      getTable().moveSelectedRows(event.isUp());
    }
  }

  @Subscribe
  public void pasteRows(PasteRowsEvent event) {
    if (getTable() != null) {
      getTable().appendRows(event.getRows());
    }
  }
}
