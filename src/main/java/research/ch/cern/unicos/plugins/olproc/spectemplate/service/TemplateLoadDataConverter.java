/*
 * Turns a Template read from XML back into the per device type row data that the spec template
 * table displays. convertToMap matches each saved device type to a loaded metamodel by name. It
 * reorders every row's column values into that metamodel's attribute order and keeps the "_Script"
 * column apart. mergeData then walks the device types currently known, in their order, and
 * attaches the matching rows and a script map. Variables are converted separately by
 * transformVariablesIntoDTO.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.generated.template.Template;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.Devicetype;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.Devicetype.Data.Row;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.Devicetype.Data.Row.Col;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.Variableglobal;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateInstanceDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table.InstanceName;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableType;
import research.ch.cern.unicos.utilities.ISpecificationAttribute;
import research.ch.cern.unicos.utilities.IUNICOSMetaModel;

/**
 * Service responsible for converting entities loaded from an XML file to relevant classes for
 * displaying and analyzing loaded data.
 *
 */
@Named
public class TemplateLoadDataConverter {

  /**
   * Keys are device type names from the file. A name with no matching metamodel maps to an empty
   * list, and a name repeated in the file keeps only its last entry.
   */
  Map<String, List<TemplateInstanceDTO>> convertToMap(Template data,
      List<IUNICOSMetaModel> allDeviceTypes) {

    Map<String, List<TemplateInstanceDTO>> dataMapping = new HashMap<>();
    for (Template.Devicetype deviceTypeData : data.getDevicetype()) {
      String deviceTypeName = deviceTypeData.getName();

      Optional<IUNICOSMetaModel> deviceType = getDeviceType(allDeviceTypes, deviceTypeName);
      final List<TemplateInstanceDTO> deviceTypeInstancesData = deviceType
          .map(type -> getDeviceTypeInstancesData(deviceTypeData, type)).orElse(new ArrayList<>());

      dataMapping.put(deviceTypeName, deviceTypeInstancesData);
    }
    return dataMapping;
  }

  private Optional<IUNICOSMetaModel> getDeviceType(List<IUNICOSMetaModel> allDeviceTypes,
      String name) {
    // Takes the first metamodel whose information name equals the saved name; matching is exact
    // and case sensitive.
    return allDeviceTypes.stream().filter(device -> name.equals(device.getInformation().getName()))
        .findFirst();
  }

  private List<TemplateInstanceDTO> getDeviceTypeInstancesData(Devicetype deviceType,
      IUNICOSMetaModel type) {
    List<TemplateInstanceDTO> deviceTypeData = new ArrayList<>();
    for (Row row : deviceType.getData().getRow()) {
      List<String> rowValues = new ArrayList<>();
      // Values follow the metamodel's specification attribute order, not the file's column order.
      // For attributes [A, B] and a row with columns B=2 and _Script=s, rowValues becomes ["",
      // "2"] and the script becomes "s".
      for (ISpecificationAttribute attribute : type.getSpecificationAttributes()) {
        rowValues.add(getAttributeValue(row.getCol(), attribute.getSpecsPath()));
      }
      // The script is read from the "_Script" column that TemplateSaveDataConverter appends to
      // every row; a row without it gets "".
      deviceTypeData.add(new TemplateInstanceDTO(rowValues, getAttributeValue(row.getCol(), "_Script")));
    }
    return deviceTypeData;
  }

  private String getAttributeValue(List<Col> cols, String path) {
    // Linear scan returning the first column whose name matches; when none matches, the empty
    // string stands for the missing value.
    for (Col column : cols) {
      if (column.getName().equals(path)) {
        return column.getValue();
      }
    }
    return "";
  }

  List<TemplateDeviceInstancesData> mergeData(List<DeviceInstancesData> deviceTypeData,
      Map<String, List<TemplateInstanceDTO>> devicesInstancesData) {
    List<TemplateDeviceInstancesData> result = new ArrayList<>();
    // Output follows deviceTypeData. Device types present in the file but not among the current
    // ones are dropped, and current types absent from the file get empty rows and scripts.
    for (DeviceInstancesData deviceInstance : deviceTypeData) {
      List<List<String>> instancesData = Collections.emptyList();
      Map<String, String> scripts = new HashMap<>();
      if (devicesInstancesData.containsKey(deviceInstance.getDeviceName())) {
        final List<TemplateInstanceDTO> rows = devicesInstancesData.get(deviceInstance.getDeviceName());
        instancesData = transformInstanceDataToOrderedAttributeValueLists(rows);
        scripts = getScriptsMap(rows);
      }
      result.add(new TemplateDeviceInstancesData(deviceInstance.getDeviceName(),
          deviceInstance.getDeviceDescription(), instancesData, deviceInstance.getTableHeader(), scripts));
    }
    return result;
  }

  List<List<String>> transformInstanceDataToOrderedAttributeValueLists(List<TemplateInstanceDTO> rows) {
    return rows.stream()
            .map(TemplateInstanceDTO::getRowData)
            .collect(Collectors.toList());
  }

  List<VariableDTO> transformVariablesIntoDTO(Variableglobal variableglobal) {
    // Each Description becomes a VariableDTO, with its type text turned back into a VariableType
    // by getEnum, the reverse of the toString used when saving.
    return variableglobal.getDescription().stream()
        .map(singleVariable -> new VariableDTO(singleVariable.getName(),
            VariableType.getEnum(singleVariable.getType()), singleVariable.getValue(),
            singleVariable.getComment()))
        .collect(Collectors.toList());
  }

  Map<String, String> getScriptsMap(List<TemplateInstanceDTO> rows) {
    // Keys come from InstanceName.assumingNoIndexColumn applied to each row; a row without a script
    // maps to null, and of two rows with the same name the later one wins.
    Map<String, String> scripts = new HashMap<>();
    rows.forEach(row -> scripts.put(InstanceName.assumingNoIndexColumn(row), row.getScript()));
    return scripts;
  }
}
