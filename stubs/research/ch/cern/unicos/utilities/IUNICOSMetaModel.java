/* Stand-in for the host framework's device type meta model: name, description and attributes. */
package research.ch.cern.unicos.utilities;

import java.util.List;

public interface IUNICOSMetaModel {

  Information getInformation();

  List<ISpecificationAttribute> getSpecificationAttributes();

  interface Information {
    String getName();

    String getDescription();
  }
}
