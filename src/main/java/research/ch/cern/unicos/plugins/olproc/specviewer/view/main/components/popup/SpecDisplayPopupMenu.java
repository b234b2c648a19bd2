package research.ch.cern.unicos.plugins.olproc.specviewer.view.main.components.popup;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import research.ch.cern.unicos.plugins.olproc.specviewer.view.components.display.SpecDisplayBase;

/**
 * The popup menu of a display's tables: Find, and with the special menus the row entries.
 */
public class SpecDisplayPopupMenu extends JPopupMenu {
  private final SpecDisplayPopupHandler handler;

  public SpecDisplayPopupMenu(SpecDisplayBase<?, ?> display, SpecDisplayPopupHandler handler) {
    this.handler = handler;
    addItem("Find", () -> handler.find(display.getSearchData()));
  }

  /**
   * Adds the entries that change rows.
   */
  protected void showSpecialMenus() {
    addSeparator();
    addItem("Add row", handler::addRow);
    addItem("Remove rows", handler::removeRows);
    addItem("Paste rows", handler::pasteRows);
  }

  private void addItem(String label, Runnable action) {
    JMenuItem item = new JMenuItem(label);
    item.addActionListener(e -> action.run());
    add(item);
  }
}
