package research.ch.cern.unicos.plugins.olproc.specviewer.view.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;

/**
 * The table of one device type: the index column "#", then one column per attribute (named by its
 * specs path), one row per instance. Cells hold Strings.
 */
public class Table extends JTable implements TableDataStorage {

  public Table(DeviceInstancesData data) {
    setName(data.getDeviceName());
  }

  @Override
  public String getHeader(int column) {
    return getColumnName(column);
  }

  @Override
  public List<List<String>> getAllRows() {
    return new ArrayList<>();
  }

  public List<List<String>> getSelectedRowsContents() {
    return new ArrayList<>();
  }

  /**
   * The text fields that edit the cells.
   */
  public List<JTextComponent> getTextFields() {
    return new ArrayList<>();
  }

  public boolean getRequired(int column) {
    return false;
  }

  public List<String> getEnumerationValue(int column) {
    return new ArrayList<>();
  }
}
