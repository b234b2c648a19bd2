package research.ch.cern.unicos.plugins.olproc.common.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The rows of one table (by table name) to be highlighted.
 */
@Getter
@AllArgsConstructor
public class RowsToColorDTO {
  private final String tableName;
  private final List<Integer> rows;
}
