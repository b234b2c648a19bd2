/*
 * Wraps one Table in a scroll pane and keeps it for the display to reach.
 */
package research.ch.cern.unicos.plugins.olproc.specviewer.view.table;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * The scrolling section of a tab holding one table.
 */
public class SpecSection extends JScrollPane {
  private final Table table;

  public SpecSection(Table table) {
    super(table);
    this.table = table;
  }

  public Table getTable() {
    return table;
  }

  /**
   * Set on both, so the menu opens over the table and over the rest of the scroll pane.
   */
  public void setPopup(JPopupMenu popup) {
    table.setComponentPopupMenu(popup);
    setComponentPopupMenu(popup);
  }
}
