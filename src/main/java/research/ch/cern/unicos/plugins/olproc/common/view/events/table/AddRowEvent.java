package research.ch.cern.unicos.plugins.olproc.common.view.events.table;

/**
 * Event to add an empty row to the selected table.
 */
public class AddRowEvent {
}
