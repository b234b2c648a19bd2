package research.ch.cern.unicos.plugins.olproc.common.dto;

import java.util.List;

/**
 * Named rows of cell texts, such as one table of device instances.
 */
public interface SimpleDataStorage {

  String getName();

  List<List<String>> getAllRows();
}
