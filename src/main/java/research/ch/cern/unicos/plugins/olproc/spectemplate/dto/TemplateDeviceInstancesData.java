package research.ch.cern.unicos.plugins.olproc.spectemplate.dto;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.utilities.ISpecificationAttribute;

/**
 * The instances of a device type in the template, editable, with their scripts by instance name.
 * The script map is the one the display keeps writing to.
 */
public class TemplateDeviceInstancesData extends DeviceInstancesData {

  @Getter
  private final Map<String, String> instancesScripts;

  public TemplateDeviceInstancesData(DeviceInstancesData data, Map<String, String> scripts) {
    this(data.getDeviceName(), data.getDeviceDescription(), data.getRowsData(), data.getTableHeader(), scripts);
  }

  public TemplateDeviceInstancesData(String deviceName, String deviceDescription, List<List<String>> rows,
      List<ISpecificationAttribute> tableHeader, Map<String, String> scripts) {
    super(deviceName, deviceDescription, rows, tableHeader, true);
    this.instancesScripts = scripts;
  }
}
