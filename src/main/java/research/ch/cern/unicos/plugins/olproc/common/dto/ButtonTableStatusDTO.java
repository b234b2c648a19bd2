package research.ch.cern.unicos.plugins.olproc.common.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * What the table buttons and the border show: whether rows were copied, and the current resource
 * package.
 */
@Getter
@AllArgsConstructor
public class ButtonTableStatusDTO {
  private final boolean copiedRowsExist;
  private final String resourcePackageDescription;
  private final String resourcePackageVersion;
}
