package research.ch.cern.unicos.plugins.olproc.common.view.events.table;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Event to move the selected rows of the selected table one place up or down.
 */
@Getter
@AllArgsConstructor
public class MoveSelectedRowsEvent {
  private final boolean up;
}
