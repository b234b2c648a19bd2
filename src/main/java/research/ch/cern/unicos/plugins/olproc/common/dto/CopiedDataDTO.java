package research.ch.cern.unicos.plugins.olproc.common.dto;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Rows copied from a device type table, index cell included, with the scripts of their instances.
 */
@Getter
@AllArgsConstructor
public class CopiedDataDTO {
  private final List<List<String>> tableData;
  private final Map<String, String> scripts;
  private final String deviceTypeName;
}
