package research.ch.cern.unicos.plugins.olproc.specviewer.view.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.utilities.ISpecificationAttribute;

/**
 * The table of one device type: the index column "#", then one column per attribute (named by its
 * specs path), one row per instance. Cells hold Strings. The index column always counts 1..n.
 * <p>
 * Ctrl+Z undoes the last cell edit of the user: it selects the cell, restores its text and fires
 * the property "undoCellEdit" (old value: the edited text, new value: the restored one). Row
 * operations forget the edits made before them.
 */
public class Table extends JTable implements TableDataStorage {
  private static final Color HIGHLIGHT = new Color(255, 240, 150);

  private final DefaultTableModel model;
  private final List<ISpecificationAttribute> attributes;
  private final boolean editable;
  private final List<JTextComponent> textFields = new ArrayList<>();
  private final Deque<CellEdit> edits = new ArrayDeque<>();
  private Set<Integer> highlightedRows = new HashSet<>();

  public Table(DeviceInstancesData data) {
    super(new DefaultTableModel(columnNames(data), 0));
    model = (DefaultTableModel) getModel();
    attributes = data.getTableHeader();
    editable = data.isEditable();
    setName(data.getDeviceName());
    for (List<String> row : data.getRowsData()) {
      Vector<Object> cells = new Vector<>(row);
      cells.add(0, "");
      model.addRow(cells);
    }
    renumber();

    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    getTableHeader().setReorderingAllowed(false);
    setAutoResizeMode(AUTO_RESIZE_OFF);
    setFillsViewportHeight(true);
    getColumnModel().getColumn(0).setPreferredWidth(40);
    for (int col = 1; col < getColumnCount(); col++) {
      TableColumn column = getColumnModel().getColumn(col);
      column.setPreferredWidth(150);
      List<String> values = getEnumerationValue(col);
      if (editable && getRequired(col) && values != null && !values.isEmpty()) {
        column.setCellEditor(new DefaultCellEditor(new JComboBox<>(values.toArray(new String[0]))));
      } else if (editable) {
        JTextField field = new JTextField();
        field.setBorder(new LineBorder(Color.BLACK));
        textFields.add(field);
        column.setCellEditor(new DefaultCellEditor(field));
      }
    }
    addKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK), "undoCellEdit", this::undoCellEdit);
  }

  private static Vector<String> columnNames(DeviceInstancesData data) {
    Vector<String> names = new Vector<>();
    names.add("#");
    data.getTableHeader().forEach(attribute -> names.add(attribute.getSpecsPath()));
    return names;
  }

  /**
   * Runs the action on the key, whether the table or one of its cell editors has the focus.
   */
  public void addKeyAction(KeyStroke key, String name, Runnable action) {
    getInputMap(WHEN_FOCUSED).put(key, name);
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, name);
    getActionMap().put(name, new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        action.run();
      }
    });
  }

  @Override
  public String getHeader(int column) {
    return getColumnName(column);
  }

  @Override
  public List<List<String>> getAllRows() {
    List<List<String>> rows = new ArrayList<>();
    for (int row = 0; row < getRowCount(); row++) {
      rows.add(rowContents(row));
    }
    return rows;
  }

  /**
   * The selected rows, top to bottom, index cell included.
   */
  public List<List<String>> getSelectedRowsContents() {
    return Arrays.stream(getSelectedRows()).mapToObj(this::rowContents).collect(Collectors.toList());
  }

  private List<String> rowContents(int row) {
    List<String> cells = new ArrayList<>();
    for (int col = 0; col < getColumnCount(); col++) {
      cells.add((String) model.getValueAt(row, col));
    }
    return cells;
  }

  /**
   * The text fields that edit the cells (one per editable column without a value list).
   */
  public List<JTextComponent> getTextFields() {
    return textFields;
  }

  public boolean getRequired(int column) {
    return column > 0 && attributes.get(column - 1).isRequired();
  }

  public List<String> getEnumerationValue(int column) {
    return column > 0 ? attributes.get(column - 1).getEnumerationValues() : new ArrayList<>();
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return editable && column > 0;
  }

  /**
   * Records a changed cell for undo.
   */
  @Override
  public void setValueAt(Object value, int row, int column) {
    Object old = getValueAt(row, column);
    if (!Objects.equals(old, value)) {
      edits.add(new CellEdit(row, column, old, value));
    }
    super.setValueAt(value, row, column);
  }

  private void undoCellEdit() {
    CellEdit edit = edits.pollLast();
    if (edit == null) {
      return;
    }
    if (isEditing()) {
      getCellEditor().cancelCellEditing();
    }
    changeSelection(edit.row(), edit.column(), false, false);
    model.setValueAt(edit.oldValue(), edit.row(), edit.column());
    firePropertyChange("undoCellEdit", edit.newValue(), edit.oldValue());
  }

  /**
   * Appends a row; the index cell of the values is replaced.
   */
  public void addRow(Object[] values) {
    stopEditing();
    model.addRow(values);
    rowsChanged();
  }

  /**
   * Appends rows, such as pasted ones; their index cells are replaced.
   */
  public void appendRows(List<List<String>> rowsWithIndex) {
    stopEditing();
    for (List<String> row : rowsWithIndex) {
      model.addRow(new Vector<Object>(row));
    }
    rowsChanged();
  }

  public void removeSelectedRows() {
    stopEditing();
    int[] rows = getSelectedRows();
    for (int i = rows.length - 1; i >= 0; i--) {
      model.removeRow(rows[i]);
    }
    rowsChanged();
  }

  /**
   * Moves the selected rows one place up or down, keeping them selected; nothing happens when one
   * of them is already at the top (bottom).
   */
  public void moveSelectedRows(boolean up) {
    int[] rows = getSelectedRows();
    if (rows.length == 0 || (up ? rows[0] == 0 : rows[rows.length - 1] == getRowCount() - 1)) {
      return;
    }
    stopEditing();
    int shift = up ? -1 : 1;
    for (int i = 0; i < rows.length; i++) {
      int row = rows[up ? i : rows.length - 1 - i];
      model.moveRow(row, row, row + shift);
    }
    ListSelectionModel selection = getSelectionModel();
    selection.setValueIsAdjusting(true);
    selection.clearSelection();
    for (int row : rows) {
      selection.addSelectionInterval(row + shift, row + shift);
    }
    selection.setValueIsAdjusting(false);
    rowsChanged();
    scrollRectToVisible(getCellRect(rows[0] + shift, 0, true));
  }

  private void stopEditing() {
    if (isEditing()) {
      getCellEditor().stopCellEditing();
    }
  }

  private void rowsChanged() {
    renumber();
    edits.clear();
    setHighlightedRows(new HashSet<>());
  }

  private void renumber() {
    for (int row = 0; row < model.getRowCount(); row++) {
      String index = String.valueOf(row + 1);
      if (!index.equals(model.getValueAt(row, 0))) {
        model.setValueAt(index, row, 0);
      }
    }
  }

  /**
   * Paints the given rows (0-based) in the highlight colour, the others normally.
   */
  public void setHighlightedRows(Collection<Integer> rows) {
    highlightedRows = new HashSet<>(rows);
    repaint();
  }

  public Set<Integer> getHighlightedRows() {
    return highlightedRows;
  }

  @Override
  public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    Component component = super.prepareRenderer(renderer, row, column);
    if (!isRowSelected(row)) {
      component.setBackground(highlightedRows.contains(row) ? HIGHLIGHT : getBackground());
    }
    return component;
  }

  private record CellEdit(int row, int column, Object oldValue, Object newValue) {
  }
}
