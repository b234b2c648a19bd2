package research.ch.cern.unicos.plugins.olproc.common.view.events.table;

/**
 * Event to remove the selected rows of the selected table.
 */
public class RemoveSelectedRowsEvent {
}
