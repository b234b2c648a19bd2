package research.ch.cern.unicos.plugins.olproc.spectemplate.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackageInfo;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/**
 * A whole template as the view shows it: the tables with their scripts, the global variables, the
 * publication paths and the resource package.
 */
@Getter
@AllArgsConstructor
public class TemplateDTO {
  private final List<TemplateDeviceInstancesData> instancesData;
  private final List<VariableDTO> globalVariables;
  private final ExtendedConfigurationDTO extendedConfiguration;
  private final UABResourcePackageInfo resourcePackageInfo;
}
