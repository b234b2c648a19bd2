package research.ch.cern.unicos.plugins.olproc.common.dto;

/**
 * Rows of a table together with its column headers.
 */
public interface TableDataStorage extends SimpleDataStorage {

  String getHeader(int column);

  int getRowCount();

  int getColumnCount();

  Object getValueAt(int row, int column);
}
