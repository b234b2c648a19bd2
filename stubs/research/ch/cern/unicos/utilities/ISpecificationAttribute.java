/* Stand-in for the host framework's specification attribute: one column of a device type. */
package research.ch.cern.unicos.utilities;

import java.util.List;

public interface ISpecificationAttribute {

  String getSpecsPath();

  boolean isRequired();

  /** Allowed values, empty when the attribute is free text. */
  List<String> getEnumerationValues();
}
