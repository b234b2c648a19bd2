package research.ch.cern.unicos.plugins.olproc.common.view.components.tablebuttons;

import javax.swing.JPanel;

import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * The Up, Down, Copy, Paste, Add and Remove buttons of a table.
 */
public abstract class TableButtonsPanelBase extends JPanel {

  protected abstract void upClicked();

  protected abstract void downClicked();

  protected abstract void copy();

  protected abstract void paste();

  protected abstract void addClicked();

  protected abstract void remove();

  /**
   * Enables the buttons that apply to the table's selection; Paste when rows were copied.
   */
  public void updateButtonsStatus(Table table, boolean copiedRowsExist) {
    // TODO
  }
}
