package research.ch.cern.unicos.plugins.olproc.common.view.events.table;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Event to append copied rows, index cell included, to the selected table.
 */
@Getter
@AllArgsConstructor
public class PasteRowsEvent {
  private final List<List<String>> rows;
}
