/*
 * Converts the table models of the spec template screen into the generated Template device type
 * entries that get written to XML. Each table becomes one Devicetype named after the table, with
 * one Row per table row. Each Row holds a Col per non-index column plus a trailing "_Script" Col,
 * looked up in that table's script map by instance name.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.Devicetype;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.Devicetype.Data;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.Devicetype.Data.Row;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.Devicetype.Data.Row.Col;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateTableDataDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table.InstanceName;

/**
 * Service responsible for converting table data saved in a table model to classes appropriate for
 * entity persistence.
 * 
 */
@Named
public class TemplateSaveDataConverter {

  List<Template.Devicetype> getDeviceTypes(TemplateTableDataDTO<TableDataStorage> dataFromTable) {
    List<Template.Devicetype> deviceTypes = new ArrayList<>();
    for (TableDataStorage table : dataFromTable.getTables()) {

      Devicetype devicetype = new Devicetype();
      devicetype.setName(table.getName());
      // The outer scripts map is keyed by table name, the same value used as the device type name.
      devicetype.setData(convertToDeviceTypeData(table, dataFromTable.getScripts().get(table.getName())));
      deviceTypes.add(devicetype);
    }
    return deviceTypes;
  }

  private Data convertToDeviceTypeData(TableDataStorage table, Map<String, String> scripts) {
    Data data = new Data();

    for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
      data.getRow().add(getRow(table, rowIndex, scripts));
    }

    return data;
  }

  private Row getRow(TableDataStorage table, int rowIndex, Map<String, String> scripts) {
    Row row = new Row();

    final List<Col> cols = row.getCol();
    fillColumnData(table, rowIndex, cols);
    // The name InstanceName.from gives for this row is the key into the table's script map; a row
    // with no entry gets a "_Script" column with a null value.
    cols.add(getScriptColumn(scripts, InstanceName.from(table, rowIndex)));

    return row;
  }

  private Col getScriptColumn(final Map<String, String> scripts, final String instanceName) {
    final Col script = new Col();
    script.setName("_Script");
    script.setValue(scripts.get(instanceName));
    return script;
  }

  /**
   * Adds a column for every table column except the "#" index column.
   */
  private void fillColumnData(TableDataStorage table, int rowIndex, List<Col> cols) {
    for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
      // Headers ["#", "Name", "Desc"] give columns Name and Desc only, so the "#" index column is
      // never saved. On load, columns are matched by name against attribute specs paths.
      if(!table.getHeader(columnIndex).equals("#")) {
        Col col = new Col();
        col.setName(table.getHeader(columnIndex));
        // Cells are cast to String, so every non-index cell must hold a String or null.
        col.setValue((String) table.getValueAt(rowIndex, columnIndex));
        cols.add(col);
      }
    }
  }
}
