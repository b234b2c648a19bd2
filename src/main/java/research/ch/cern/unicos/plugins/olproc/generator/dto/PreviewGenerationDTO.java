package research.ch.cern.unicos.plugins.olproc.generator.dto;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import research.ch.cern.unicos.plugins.olproc.generated.config.Config;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/**
 * What a preview runs with: the scripts (by device type, then instance name), the global and file
 * variables and the macros.
 */
@Getter
@AllArgsConstructor
public class PreviewGenerationDTO {
  private final Map<String, Map<String, String>> scripts;
  private final List<VariableDTO> globalVariables;
  private final List<VariableDTO> fileVariables;
  private final List<Config.Macro.Description> macros;
}
