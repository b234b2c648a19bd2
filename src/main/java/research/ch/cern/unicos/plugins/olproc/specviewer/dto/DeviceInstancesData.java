package research.ch.cern.unicos.plugins.olproc.specviewer.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import research.ch.cern.unicos.utilities.ISpecificationAttribute;

/**
 * The instances of one device type: its name and description, its attributes (the table header,
 * in column order, instance name first) and one row of cell texts per instance.
 */
@Getter
public class DeviceInstancesData {
  private final String deviceName;
  private final String deviceDescription;
  private final List<List<String>> rowsData;
  private final List<ISpecificationAttribute> tableHeader;
  /** Whether the table of these instances can be edited. */
  private final boolean editable;

  public DeviceInstancesData(String deviceName, String deviceDescription, List<List<String>> rowsData,
      List<ISpecificationAttribute> tableHeader, boolean editable) {
    this.deviceName = deviceName;
    this.deviceDescription = deviceDescription;
    this.rowsData = new ArrayList<>(rowsData);
    this.tableHeader = tableHeader;
    this.editable = editable;
  }

  public void addRowsData(List<List<String>> rows) {
    rowsData.addAll(rows);
  }
}
