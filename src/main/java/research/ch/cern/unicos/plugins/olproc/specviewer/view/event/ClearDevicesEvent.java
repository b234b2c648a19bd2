package research.ch.cern.unicos.plugins.olproc.specviewer.view.event;

/**
 * Event to remove every device type table.
 */
public class ClearDevicesEvent {
}
