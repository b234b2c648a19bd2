/*
 * Moves a script entry when a name-column edit is undone, using the old and new cell values
 * carried by the undoCellEdit event.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * PropertyChangeListener set on the table cells, listening for an undone edit in the name column and moving the
 * script of the respective instance from the old name to the new name in the scripts instances map.
 */

class InstanceNameUndoTableChangeListener implements PropertyChangeListener {

  private final Table table;
  private final Map<String, String> deviceScripts;

  InstanceNameUndoTableChangeListener(Table table, Map<String, String> deviceScripts) {
    this.table = table;
    this.deviceScripts = deviceScripts;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // remove runs before put, so the entry is moved rather than copied. Unlike the edit listener,
    // the old key is dropped even when another row still uses that name.
    if (undoInstanceNameCellEdit(evt)) {
      // Change instances entry name in the instances scripts map, because of undo
      deviceScripts.put((String) evt.getNewValue(),
                        deviceScripts.remove(evt.getOldValue()));
    }
  }

  private boolean undoInstanceNameCellEdit(PropertyChangeEvent evt) {
    return "undoCellEdit".equals(evt.getPropertyName()) && InstanceName.isSelectedColumn(table);
  }
}
