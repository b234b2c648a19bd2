/*
 * A frame showing macros in a three-column read-only table. loadMacros replaces both the kept list
 * and the table rows, and getMacros hands out a copy of the list.
 */
package research.ch.cern.unicos.plugins.olproc.configuration.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import research.ch.cern.unicos.plugins.olproc.generated.config.Config;
import research.ch.cern.unicos.ui.central.CentralizedFrame;

/**
 * The configuration window: a read-only table of the macros' name, value and comment.
 */
public class ConfigView extends CentralizedFrame implements IConfigView {

  /**
   * Kept beside the table model so getMacros returns the macro objects rather than cell texts;
   * transient because the frame is serializable.
   */
  private final transient List<Config.Macro.Description> macros = new ArrayList<>();
  private final DefaultTableModel model = new DefaultTableModel(new Object[] {"Name", "Value", "Comment"}, 0) {
    @Override
    public boolean isCellEditable(int row, int column) {
      // Every cell is read-only, so the table only displays the macros.
      return false;
    }
  };

  public ConfigView() {
    setTitle("Configuration");
    // Closing hides the frame rather than disposing of it, as hideConfigWindow does.
    setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    add(new JScrollPane(new JTable(model)));
    pack();
  }

  @Override
  public void loadMacros(List<Config.Macro.Description> macros) {
    // Cleared first so that a second load replaces the macros instead of appending; the same holds
    // for the model rows.
    this.macros.clear();
    this.macros.addAll(macros);
    model.setRowCount(0);
    for (Config.Macro.Description macro : macros) {
      model.addRow(new Object[] {macro.getName(), macro.getValue(), macro.getComment()});
    }
  }

  @Override
  public List<Config.Macro.Description> getMacros() {
    // A copy, so callers cannot change the kept list.
    return new ArrayList<>(macros);
  }
}
