package research.ch.cern.unicos.plugins.olproc.specviewer.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A spec's device instances, the file they come from (null when generated) and the resource
 * package they were made with.
 */
@Getter
@AllArgsConstructor
public class LoadSpecsDTO {
  private final String path;
  private final List<DeviceInstancesData> devicesData;
  private final String resourcesName;
  private final String resourcesVersion;
}
