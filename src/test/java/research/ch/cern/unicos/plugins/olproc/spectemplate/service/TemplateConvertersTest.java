/*
 * Tests the template converters in both directions: TemplateLoadDataConverter turns template XML
 * into rows keyed by device type and merges them with a resource package's device types, and
 * TemplateSaveDataConverter turns table rows back into XML device types. The device types come
 * from DeviceTypeDataService reading the CPC 1.0.0 package, so every test but the first needs that
 * package to be found. The helpers build XML objects by hand, with one row per device type.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import research.ch.cern.unicos.core.extended.bo.ResourcesBO;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.Devicetype.Data.Row;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.Devicetype.Data.Row.Col;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateInstanceDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateTableDataDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.specviewer.service.DeviceTypeDataService;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;
import research.ch.cern.unicos.updates.registry.UabResource;

/**
 * The rules of turning tables into template XML and back.
 */
class TemplateConvertersTest {

  /**
   * Both fields hold no per-test state here; each test builds its own template, rows and tables.
   */
  private final TemplateLoadDataConverter loadConverter = new TemplateLoadDataConverter();
  private final DeviceTypeDataService deviceTypes = new DeviceTypeDataService();

  private UabResource resource() throws Exception {
    // No plug-in instance is passed (null); a missing package makes this throw, which fails the
    // calling test.
    return new ResourcesBO().getPluginResources("CPC", "1.0.0", null);
  }

  private static Col col(String name, String value) {
    Col col = new Col();
    col.setName(name);
    col.setValue(value);
    return col;
  }

  /**
   * Builds a device type with exactly one row holding the given columns in the given order.
   */
  private static Template.Devicetype deviceType(String name, Col... cols) {
    Template.Devicetype type = new Template.Devicetype();
    type.setName(name);
    type.setData(new Template.Devicetype.Data());
    Row row = new Row();
    row.getCol().addAll(Arrays.asList(cols));
    type.getData().getRow().add(row);
    return type;
  }

  @Test
  void scriptsMapKeepsRowsWithoutScriptAndDuplicateNames() {
    // The key is the first cell of each row; the scripts are assigned as the map's values.
    Map<String, String> scripts = loadConverter.getScriptsMap(Arrays.asList(
        new TemplateInstanceDTO(Arrays.asList("A", "x"), "first"),
        new TemplateInstanceDTO(Arrays.asList("B", "y"), null),
        new TemplateInstanceDTO(Arrays.asList("A", "z"), "second")));
    // Two rows share the key "A", and the later script "second" replaces "first".
    assertEquals("second", scripts.get("A"));
    assertTrue(scripts.containsKey("B"));
    // A null script still keeps its row's key, so containsKey is true while the value is null.
    assertNull(scripts.get("B"));
  }

  @Test
  void loadedRowsFollowTheAttributeOrderAndUnknownTypesGetNoRows() throws Exception {
    Template template = new Template();
    // The columns are deliberately out of attribute order, with the script as an ordinary column.
    template.getDevicetype().add(deviceType("AnalogInput", col("DeviceIdentification:Description", "desc"),
        col("DeviceIdentification:Name", "AI_1"), col("_Script", "generate")));
    template.getDevicetype().add(deviceType("Unknown", col("DeviceIdentification:Name", "U")));

    Map<String, List<TemplateInstanceDTO>> map = loadConverter.convertToMap(template,
        deviceTypes.getAllDeviceTypes(resource()));

    TemplateInstanceDTO instance = map.get("AnalogInput").get(0);
    // The cells follow the package's attribute order, not the XML order: Name first, then
    // Description, and "" for each of the three attributes the XML row lacks. The _Script column
    // is not one of the five cells.
    assertEquals(Arrays.asList("AI_1", "desc", "", "", ""), instance.getRowData());
    assertEquals("generate", instance.getScript());
    // A type that is not in the package still gets a key, mapped to an empty list rather than to
    // null.
    assertTrue(map.get("Unknown").isEmpty());
  }

  @Test
  void mergedTypesFollowThePackageAndTakeNewScripts() throws Exception {
    List<DeviceInstancesData> types = deviceTypes.getDeviceTypeData(resource(), true);
    Map<String, List<TemplateInstanceDTO>> rows = new HashMap<>();
    rows.put("DigitalInput", Collections.singletonList(new TemplateInstanceDTO(Arrays.asList("DI_1"), "s")));
    rows.put("Gone", Collections.singletonList(new TemplateInstanceDTO(Arrays.asList("G"), "g")));

    List<TemplateDeviceInstancesData> merged = loadConverter.mergeData(types, rows);

    // Only the first two entries are checked, and they follow the package's type order.
    assertEquals(Arrays.asList("AnalogInput", "DigitalInput"),
        Arrays.asList(merged.get(0).getDeviceName(), merged.get(1).getDeviceName()));
    // AnalogInput has no loaded rows, so its row list is empty.
    assertTrue(merged.get(0).getRowsData().isEmpty());
    assertEquals("s", merged.get(1).getInstancesScripts().get("DI_1"));
    // Its script map still accepts new entries, so scripts can be added to a type that had no
    // rows.
    merged.get(0).getInstancesScripts().put("AI_1", "new");
    assertEquals("new", merged.get(0).getInstancesScripts().get("AI_1"));
  }

  @Test
  void savedRowsSkipTheIndexColumnAndEndWithTheScript() throws Exception {
    // Index 0 is AnalogInput, the package's first type.
    DeviceInstancesData type = deviceTypes.getDeviceTypeData(resource(), true).get(0);
    type.addRowsData(Arrays.asList(Arrays.asList("AI_1", "d", "1", "0", "5"), Arrays.asList("AI_2", "", "0", "", "")));
    Table table = new Table(type);
    Map<String, Map<String, String>> scripts = new HashMap<>();
    // The map is wrapped in a HashMap because singletonMap cannot be changed; only AI_1 gets a
    // script.
    scripts.put("AnalogInput", new HashMap<>(Collections.singletonMap("AI_1", "generate")));

    List<Template.Devicetype> saved = new TemplateSaveDataConverter()
        .getDeviceTypes(new TemplateTableDataDTO<>(scripts, Collections.singletonList(table)));

    List<Row> savedRows = saved.get(0).getData().getRow();
    List<Col> first = savedRows.get(0).getCol();
    assertEquals("DeviceIdentification:Name", first.get(0).getName());
    assertEquals("AI_1", first.get(0).getValue());
    // Six columns are the five attribute cells plus _Script; Name comes first, so no leading
    // column is written.
    assertEquals(6, first.size());
    assertEquals("_Script", first.get(5).getName());
    assertEquals("generate", first.get(5).getValue());
    // AI_2 has no script entry, so its _Script column holds null rather than "".
    assertNull(savedRows.get(1).getCol().get(5).getValue());
  }
}
