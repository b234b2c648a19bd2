/*
 * Lays out a table container below its buttons panel.
 */
package research.ch.cern.unicos.plugins.olproc.common.view.components.tablebuttons;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A table container with its buttons above it.
 */
public class TableWithButtonsPanel extends JPanel {

  /**
   * The buttons keep their preferred height at the top and the table fills the rest.
   */
  public TableWithButtonsPanel(TableContainer<?> tableContainer, TableButtonsPanelBase buttons) {
    super(new BorderLayout());
    add(buttons, BorderLayout.NORTH);
    add(tableContainer, BorderLayout.CENTER);
  }
}
