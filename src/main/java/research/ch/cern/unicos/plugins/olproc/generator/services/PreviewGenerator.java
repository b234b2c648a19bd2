package research.ch.cern.unicos.plugins.olproc.generator.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.generated.config.Config;
import research.ch.cern.unicos.plugins.olproc.generator.dto.PreviewGenerationDTO;
import research.ch.cern.unicos.plugins.olproc.generator.services.generation.ReferenceReplacer;
import research.ch.cern.unicos.plugins.olproc.generator.services.generation.ScriptException;
import research.ch.cern.unicos.plugins.olproc.generator.services.generation.ScriptInterpreter;
import research.ch.cern.unicos.plugins.olproc.generator.services.generation.helper.GenerationException;
import research.ch.cern.unicos.plugins.olproc.generator.services.generation.helper.RuntimeGenerationException;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/**
 * Runs the instance scripts of the template and gives the generated spec rows.
 */
@Named
public class PreviewGenerator {

  /** The threads running getGeneratedData now. */
  private final Set<Thread> running = ConcurrentHashMap.newKeySet();

  /**
   * For each device type, each of its rows in order runs its instance's script; each generate
   * emits a row. Throws RuntimeGenerationException on a script error.
   */
  public List<DeviceInstancesData> getGeneratedData(PreviewGenerationDTO dto, List<DeviceInstancesData> deviceTypes) {
    running.add(Thread.currentThread());
    try {
      Map<Character, Map<String, String>> references = references(dto);
      List<DeviceInstancesData> result = new ArrayList<>();
      for (DeviceInstancesData deviceType : deviceTypes) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < deviceType.getRowsData().size(); i++) {
          generateInstance(dto, deviceType, i, references, rows);
        }
        result.add(new DeviceInstancesData(deviceType.getDeviceName(), deviceType.getDeviceDescription(), rows,
            deviceType.getTableHeader(), deviceType.isEditable()));
      }
      return result;
    } finally {
      running.remove(Thread.currentThread());
    }
  }

  /** Adds the rows of one instance: one per generate of its script, or its own row if it has no script. */
  private void generateInstance(PreviewGenerationDTO dto, DeviceInstancesData deviceType, int index,
      Map<Character, Map<String, String>> references, List<List<String>> rows) {
    List<String> row = deviceType.getRowsData().get(index);
    String script = dto.getScripts().getOrDefault(deviceType.getDeviceName(), Map.of())
        .get(row.isEmpty() ? "" : row.get(0));
    if (script == null || script.isBlank()) {
      rows.add(replaceRow(row, references, Map.of()));
      return;
    }
    try {
      ScriptInterpreter.run(ReferenceReplacer.replace(script, references),
          variables -> rows.add(replaceRow(row, references, variables)));
    } catch (ScriptException e) {
      throw new RuntimeGenerationException(
          new GenerationException(e.getMessage(), deviceType.getDeviceName(), index, e.getRow(), e.getColumn()));
    }
  }

  private static List<String> replaceRow(List<String> row, Map<Character, Map<String, String>> references,
      Map<String, String> variables) {
    Map<Character, Map<String, String>> all = new HashMap<>(references);
    all.put('{', variables);
    List<String> result = new ArrayList<>();
    row.forEach(cell -> result.add(ReferenceReplacer.replace(cell, all)));
    return result;
  }

  /**
   * Replaces the global variable, file variable and macro references in a text.
   */
  public String replaceReferences(String text, PreviewGenerationDTO dto) {
    return ReferenceReplacer.replace(text, references(dto));
  }

  /** The values of the global variables ($name$), file variables ([name]) and macros (#name#). */
  private static Map<Character, Map<String, String>> references(PreviewGenerationDTO dto) {
    Map<String, String> macros = new HashMap<>();
    for (Config.Macro.Description macro : dto.getMacros()) {
      macros.put(macro.getName(), macro.getValue());
    }
    return Map.of('$', values(dto.getGlobalVariables()), '[', values(dto.getFileVariables()), '#', macros);
  }

  private static Map<String, String> values(List<VariableDTO> variables) {
    Map<String, String> values = new HashMap<>();
    variables.forEach(variable -> values.put(variable.getName(), variable.getValue()));
    return values;
  }

  /**
   * Interrupts the generations running now.
   */
  public void interrupt() {
    running.forEach(Thread::interrupt);
  }
}
