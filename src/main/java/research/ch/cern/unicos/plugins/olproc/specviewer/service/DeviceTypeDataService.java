package research.ch.cern.unicos.plugins.olproc.specviewer.service;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.utilities.BaseDeviceTypeFactory;
import research.ch.cern.unicos.utilities.BaseDeviceTypeFactory.CouldNotGetDeviceTypeFactoryException;
import research.ch.cern.unicos.utilities.IUNICOSMetaModel;

/**
 * Gives the device types of a resource package, as metamodels or as empty instance data.
 */
@Named
public class DeviceTypeDataService {

  /**
   * One entry without rows per device type, in the package's order; editable tells whether their
   * tables can be edited.
   */
  public List<DeviceInstancesData> getDeviceTypeData(UabResource resource, boolean editable)
      throws CouldNotGetDeviceTypeFactoryException {
    return getAllDeviceTypes(resource).stream()
        .map(type -> new DeviceInstancesData(type.getInformation().getName(), type.getInformation().getDescription(),
            Collections.emptyList(), type.getSpecificationAttributes(), editable))
        .collect(Collectors.toList());
  }

  public List<DeviceInstancesData> getDeviceTypeData(UabResource resource) throws CouldNotGetDeviceTypeFactoryException {
    return getDeviceTypeData(resource, false);
  }

  public List<IUNICOSMetaModel> getAllDeviceTypes(UabResource resource) throws CouldNotGetDeviceTypeFactoryException {
    return BaseDeviceTypeFactory.getInstance(resource).getAllDeviceTypes();
  }
}
