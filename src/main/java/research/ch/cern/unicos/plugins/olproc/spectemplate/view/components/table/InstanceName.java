/*
 * Static helpers that pick the instance name out of a spec table row. A table whose first header
 * is "#" has an index column, so the name sits at column 1; otherwise it sits at column 0. The
 * assuming* variants skip that header check and rely on the caller for the layout.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table;

import java.util.List;
import java.util.stream.Collectors;

import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateInstanceDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

public class InstanceName {

  private static final int INSTANCE_NAME_INDEX = 1;

  /**
   * Expects at least one selected row and reads only the first one.
   */
  public static String firstSelected(Table table) {
    return hasIndexColumn(table)
        ? table.getSelectedRowsContents().get(0).get(INSTANCE_NAME_INDEX)
        : table.getSelectedRowsContents().get(0).get(0);
  }

  public static List<String> allSelected(Table table) {
    return hasIndexColumn(table)
        ? table.getSelectedRowsContents().stream().map(row -> row.get(INSTANCE_NAME_INDEX)).collect(Collectors.toList())
        : table.getSelectedRowsContents().stream().map(row -> row.get(0)).collect(Collectors.toList());
  }

  public static String singleSelected(Table table) {
    return from(table, table.getSelectedRow());
  }

  public static String from(TableDataStorage table, int row) {
    return hasIndexColumn(table) ? (String) table.getValueAt(row, INSTANCE_NAME_INDEX) : (String) table.getValueAt(row, 0);
  }

  public static List<String> allAssumingIndexColumn(CopiedDataDTO copiedDataDTO) {
    return copiedDataDTO.getTableData().stream().map(instanceData -> instanceData.get(INSTANCE_NAME_INDEX))
                        .collect(Collectors.toList());
  }

  public static String assumingIndexColumn(TemplateInstanceDTO templateInstanceDTO) {
    return templateInstanceDTO.getRowData().get(INSTANCE_NAME_INDEX);
  }

  public static String assumingNoIndexColumn(TemplateInstanceDTO templateInstanceDTO) {
    return templateInstanceDTO.getRowData().get(0);
  }

  public static boolean isSelectedColumn(Table table) {
    return table.getSelectedColumn() == INSTANCE_NAME_INDEX;
  }

  /**
   * Headers ["#", "Name", ...] give true, so names are read from column 1. An empty table, or
   * headers ["Name", ...], give false, so names are read from column 0.
   */
  private static boolean hasIndexColumn(TableDataStorage table) {
    return table.getColumnCount() > 0 && "#".equals(table.getHeader(0));
  }

}
