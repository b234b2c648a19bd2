/*
 * Turns a spec file into a LoadSpecsDTO. It loads the XML template, resolves the resource package
 * named in it for this plugin, and builds empty tables for all of that package's device types. It
 * then fills each table from the file's device type sections whose names match.
 */
package research.ch.cern.unicos.plugins.olproc.specviewer.service;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.core.extended.bo.ResourcesBO;
import research.ch.cern.unicos.core.extended.exception.ResourcesException;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.service.XMLFileUtilities;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.LoadSpecsDTO;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.utilities.BaseDeviceTypeFactory.CouldNotGetDeviceTypeFactoryException;
import research.ch.cern.unicos.utilities.specs.CouldNotOpenSpecsException;

/**
 * Reads a spec file: the resource package it was made with and, per device type, rows of cells
 * named by attribute specs path (the template's XML layout; scripts are ignored). Every device type
 * of that package is returned, with the file's rows in attribute order.
 */
@Named
public class SpecsLoadService {

  @Inject
  private XMLFileUtilities xmlFileUtilities;
  @Inject
  private ResourcesBO resourcesBO;
  @Inject
  private IPlugin plugin;
  @Inject
  private DeviceTypeDataService deviceTypeDataService;

  public LoadSpecsDTO load(String path, boolean editable) throws CouldNotOpenSpecsException {
    try {
      Template spec = xmlFileUtilities.loadTemplate(path);
      Template.Resourcepackage resourcePackage = spec.getResourcepackage();
      UabResource resource = resourcesBO.getPluginResources(resourcePackage.getDescription(),
          resourcePackage.getVersion(), plugin);
      List<DeviceInstancesData> devicesData = deviceTypeDataService.getDeviceTypeData(resource, editable);
      // Device types in the file that the package lacks are dropped, and package types absent from
      // the file keep no rows. Each matching section's rows are passed to addRowsData in file
      // order.
      for (DeviceInstancesData deviceData : devicesData) {
        spec.getDevicetype().stream().filter(type -> deviceData.getDeviceName().equals(type.getName()))
            .forEach(type -> deviceData.addRowsData(getRows(type, deviceData)));
      }
      return new LoadSpecsDTO(path, devicesData, resourcePackage.getDescription(), resourcePackage.getVersion());
    } catch (GenericOlprocException | ResourcesException | CouldNotGetDeviceTypeFactoryException | RuntimeException e) {
      throw new CouldNotOpenSpecsException("Could not open the spec " + path + ": " + e.getMessage(), e);
    }
  }

  /**
   * Builds one list per row with a cell per attribute of the table header, in header order, by
   * finding the column whose name equals the attribute's specs path. A missing column or a null
   * value gives "", and with duplicate names the first one wins. Example: header [A, B] and a row
   * with cols B=1, C=2 gives ["", "1"], and C is dropped. No index cell is included; Table adds
   * it.
   */
  private List<List<String>> getRows(Template.Devicetype type, DeviceInstancesData deviceData) {
    return type.getData().getRow().stream()
        .map(row -> deviceData.getTableHeader().stream()
            .map(attribute -> row.getCol().stream().filter(col -> attribute.getSpecsPath().equals(col.getName()))
                .map(col -> col.getValue() == null ? "" : col.getValue()).findFirst().orElse(""))
            .collect(Collectors.toList()))
        .collect(Collectors.toList());
  }
}
