package research.ch.cern.unicos.plugins.olproc.specviewer.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * Where a search looks: the tables of a display.
 */
@Getter
@AllArgsConstructor
public class SearchDTO {
  private final List<Table> tables;
}
