/*
 * Compares two resource packages by description and by version; a difference in either one counts.
 */
package research.ch.cern.unicos.plugins.olproc.common.service;

import java.util.Objects;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackage;

/**
 * Tells whether two resource packages differ in description or version.
 */
@Named
public class ResourceCompareService {

  /**
   * Objects.equals treats two nulls as equal, so a field that is null on both sides is no
   * difference.
   */
  public boolean differentResourcesVersion(UABResourcePackage first, UABResourcePackage second) {
    return !Objects.equals(first.getDescription(), second.getDescription())
        || !Objects.equals(first.getVersion(), second.getVersion());
  }
}
