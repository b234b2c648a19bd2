package research.ch.cern.unicos.plugins.olproc.common.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import research.ch.cern.unicos.updates.registry.UabResource;

/**
 * A resource package together with the resource that holds its device types.
 */
@Getter
@AllArgsConstructor
public class UABResourcePackageInfo {
  private final UabResource resource;
  private final String description;
  private final String version;
}
