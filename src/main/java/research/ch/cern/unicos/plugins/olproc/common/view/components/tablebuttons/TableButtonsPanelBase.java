/*
 * A row of six table buttons whose clicks go to the subclass's abstract handlers. All but Add
 * start disabled; updateButtonsStatus then sets each button from the given table's selection and
 * from whether copied rows exist.
 */
package research.ch.cern.unicos.plugins.olproc.common.view.components.tablebuttons;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;
import research.ch.cern.unicos.ui.utils.UIFactory;

/**
 * The Up, Down, Copy, Paste, Add and Remove buttons of a table.
 */
public abstract class TableButtonsPanelBase extends JPanel {
  /**
   * Field initializers run before the constructor body, so every button exists when the loop below
   * adds it.
   */
  private final JButton upButton = createButton("Up", "Move the selected rows up", this::upClicked);
  private final JButton downButton = createButton("Down", "Move the selected rows down", this::downClicked);
  private final JButton copyButton = createButton("Copy", "Copy the selected rows", this::copy);
  private final JButton pasteButton = createButton("Paste", "Paste the copied rows", this::paste);
  private final JButton addButton = createButton("Add", "Add an empty row", this::addClicked);
  private final JButton removeButton = createButton("Remove", "Remove the selected rows", this::remove);

  protected TableButtonsPanelBase() {
    super(new FlowLayout(FlowLayout.LEFT));
    for (JButton button : new JButton[] {upButton, downButton, copyButton, pasteButton, addButton, removeButton}) {
      // Until a table is passed in, only Add is enabled.
      button.setEnabled(button == addButton);
      add(button);
    }
  }

  private static JButton createButton(String label, String tooltip, Runnable action) {
    JButton button = UIFactory.createButton(label, tooltip);
    // The handler is bound to this panel, so a click reaches the subclass's override.
    button.addActionListener(e -> action.run());
    return button;
  }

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
    // A null table disables every button; a table without a selection still allows Add, and Paste
    // when rows were copied.
    boolean selection = table != null && table.getSelectedRowCount() > 0;
    upButton.setEnabled(selection);
    downButton.setEnabled(selection);
    copyButton.setEnabled(selection);
    removeButton.setEnabled(selection);
    addButton.setEnabled(table != null);
    pasteButton.setEnabled(table != null && copiedRowsExist);
  }
}
