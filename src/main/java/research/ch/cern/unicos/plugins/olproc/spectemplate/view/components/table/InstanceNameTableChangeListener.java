/*
 * Carries an instance's script across a rename in the name column. The name is captured when the
 * cell editor appears and compared with the name when the editor goes away. The map passed in is
 * the per-device-type map also held by the display, so changes made here show there.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * PropertyChangeListener set on the table cells, listening when in the name column the user has finished editing and
 * moves the script of the respective instance with the old name, into one with the new name in the scripts instances
 * map.
 */

class InstanceNameTableChangeListener implements PropertyChangeListener {

  private final Table table;
  private final Map<String, String> deviceScripts;

  /**
   * Name seen when editing started; it is reset to "" after every finish, so a finish with no
   * matching start moves nothing.
   */
  private String lastEditedScriptInstanceName;

  InstanceNameTableChangeListener(Table table, Map<String, String> deviceScripts) {
    this.table = table;
    this.deviceScripts = deviceScripts;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Swing fires tableCellEditor both when an editor is installed and when it is removed;
    // isEditing tells the two apart.
    if (editingInstanceName(evt)) {
      if (table.isEditing()) {
        editingStarted();
      } else {
        editingFinished();
      }
    }
  }

  private void editingFinished() {
    String newInstanceName = getInstanceName();

    // If this instance renaming is not undo
    if (StringUtils.isNotEmpty(lastEditedScriptInstanceName) &&
        !lastEditedScriptInstanceName.equals(newInstanceName)) {
      deviceScripts.put(newInstanceName, deviceScripts.get(lastEditedScriptInstanceName));
      // The old key stays while another row still has the old name. For example, with two rows "A"
      // and one renamed to "B", "A" keeps its script and "B" gets a copy of it.
      if (lastInstanceWithThisName(lastEditedScriptInstanceName)) {
        deviceScripts.remove(lastEditedScriptInstanceName);
      }
    }

    lastEditedScriptInstanceName = "";
  }

  private boolean lastInstanceWithThisName(String lastEditedScriptInstanceName) {
    for (int i = 0; i < table.getRowCount(); i++) {
      if (lastEditedScriptInstanceName.equals(InstanceName.from(table, i))) {
        return false;
      }
    }
    return true;
  }

  private void editingStarted() {
    lastEditedScriptInstanceName = getInstanceName();
  }

  private boolean editingInstanceName(PropertyChangeEvent evt) {
    return "tableCellEditor".equals(evt.getPropertyName()) && InstanceName.isSelectedColumn(table);
  }

  /**
   * A null name becomes "", so the comparisons in editingFinished never see null.
   */
  private String getInstanceName() {
    String value = InstanceName.singleSelected(table);

    if (value != null) {
      return value;
    } else {
      return "";
    }
  }
}
