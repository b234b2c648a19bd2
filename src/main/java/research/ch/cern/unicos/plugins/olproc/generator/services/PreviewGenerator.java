package research.ch.cern.unicos.plugins.olproc.generator.services;

import java.util.List;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.generator.dto.PreviewGenerationDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;

/**
 * Runs the instance scripts of the template and gives the generated spec rows.
 */
@Named
public class PreviewGenerator {

  /**
   * For each device type, each of its rows in order runs its instance's script; each generate
   * emits a row. Throws RuntimeGenerationException on a script error.
   */
  public List<DeviceInstancesData> getGeneratedData(PreviewGenerationDTO dto, List<DeviceInstancesData> deviceTypes) {
    throw new UnsupportedOperationException("TODO");
  }

  /**
   * Replaces the global variable, file variable and macro references in a text.
   */
  public String replaceReferences(String text, PreviewGenerationDTO dto) {
    throw new UnsupportedOperationException("TODO");
  }

  /**
   * Interrupts the generations running now.
   */
  public void interrupt() {
  }
}
