/*
 * Shows global variables as editable table rows and turns them back into VariableDTO lists.
 * loadVariables replaces every row, Add appends a blank STRING row, Remove deletes the selected
 * rows, and getVariables commits a running edit before reading. Closing the frame only hides it,
 * so rows survive until the next load.
 */
package research.ch.cern.unicos.plugins.olproc.globalvariable.view;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.StringUtils;

import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableType;
import research.ch.cern.unicos.plugins.olproc.variable.view.IVariableView;
import research.ch.cern.unicos.ui.central.CentralizedFrame;
import research.ch.cern.unicos.ui.utils.UIFactory;

/**
 * The global variables window: a table of name, type, value and comment, with Add and Remove
 * buttons.
 */
public class GlobalVariableView implements IVariableView {

  private final CentralizedFrame frame = new CentralizedFrame();
  private final DefaultTableModel model = new DefaultTableModel(new Object[] {"Name", "Type", "Value", "Comment"}, 0);
  private final JTable table = new JTable(model);

  public GlobalVariableView() {
    frame.setTitle("Global variables");
    frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    // Type cells are edited with a combo box of every VariableType, so that column holds
    // VariableType objects, which getVariables casts back.
    table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<>(VariableType.values())));
    JButton add = UIFactory.createButton("Add", "Add a variable");
    add.addActionListener(e -> model.addRow(new Object[] {"", VariableType.STRING, "", ""}));
    JButton remove = UIFactory.createButton("Remove", "Remove the selected variables");
    remove.addActionListener(e -> removeSelectedRows());
    JPanel buttons = new JPanel();
    buttons.add(add);
    buttons.add(remove);
    frame.add(new JScrollPane(table), BorderLayout.CENTER);
    frame.add(buttons, BorderLayout.SOUTH);
    frame.pack();
  }

  private void removeSelectedRows() {
    // An open editor is cancelled first, dropping its unsaved value, so it is not left editing a
    // row that is being removed.
    cancelEdit();
    int[] rows = table.getSelectedRows();
    // Rows are removed from the highest selected index down so earlier removals do not shift the
    // ones still to go; with rows 1 and 3 selected, row 3 goes first, then row 1.
    for (int i = rows.length - 1; i >= 0; i--) {
      model.removeRow(table.convertRowIndexToModel(rows[i]));
    }
  }

  private void cancelEdit() {
    if (table.isEditing()) {
      table.getCellEditor().cancelCellEditing();
    }
  }

  @Override
  public void show() {
    frame.setVisible(true);
  }

  @Override
  public void hide() {
    frame.setVisible(false);
  }

  @Override
  public void loadVariables(List<VariableDTO> variables) {
    // Cancelled rather than stopped so a half-typed old value is not committed into the rebuilt
    // rows.
    cancelEdit();
    model.setRowCount(0);
    for (VariableDTO variable : variables) {
      model.addRow(new Object[] {variable.getName(), variable.getType(), variable.getValue(), variable.getComment()});
    }
  }

  /**
   * The rows, a running edit included; rows without a name are left out.
   */
  @Override
  public List<VariableDTO> getVariables() {
    // Stopping, unlike cancelling, writes the typed value into the model so the loop below reads
    // it.
    if (table.isEditing()) {
      table.getCellEditor().stopCellEditing();
    }
    List<VariableDTO> variables = new ArrayList<>();
    for (int row = 0; row < model.getRowCount(); row++) {
      String name = (String) model.getValueAt(row, 0);
      if (StringUtils.isNotBlank(name)) {
        variables.add(new VariableDTO(name, (VariableType) model.getValueAt(row, 1), (String) model.getValueAt(row, 2),
            (String) model.getValueAt(row, 3)));
      }
    }
    return variables;
  }
}
