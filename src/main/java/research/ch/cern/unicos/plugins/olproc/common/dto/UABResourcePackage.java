package research.ch.cern.unicos.plugins.olproc.common.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A resource package named by its description and version.
 */
@Getter
@AllArgsConstructor
public class UABResourcePackage {
  private final String description;
  private final String version;
}
