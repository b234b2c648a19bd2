/*
 * Gives a resource package's device types as empty instance tables, by taking the package's
 * resource and asking the device type data service.
 */
package research.ch.cern.unicos.plugins.olproc.specviewer.service;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackageInfo;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.utilities.BaseDeviceTypeFactory.CouldNotGetDeviceTypeFactoryException;

@Named
public class SpecViewerService {

  @Inject
  private DeviceTypeDataService deviceTypeDataService;

  /**
   * The device types of the package, without instances.
   */
  public List<DeviceInstancesData> getCleanDeviceTypeDataForResources(UABResourcePackageInfo resourcePackage,
      boolean editable) throws CouldNotGetDeviceTypeFactoryException {
    // Each returned entry has no rows; editable is passed through to each entry. Fails when no
    // device type factory can be obtained for the resource.
    return deviceTypeDataService.getDeviceTypeData(resourcePackage.getResource(), editable);
  }
}
