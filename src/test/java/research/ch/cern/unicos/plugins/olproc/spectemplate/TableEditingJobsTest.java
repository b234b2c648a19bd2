/*
 * Exercises editing of the template tables in the running editor: adding, removing, moving,
 * copying and renaming rows, and keeping each instance's script tied to its name through all of
 * these. It also covers undo and importing a spec file. Scripts live in the content panel's data,
 * keyed first by device type and then by instance name, and the helpers read them from there. Each
 * test sets the shared table field, which column, select and rename act on.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import research.ch.cern.unicos.plugins.olproc.UiTestSupport;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.TemplateContentPanel;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.load.FileTemplateLoadingPanel;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * Table editing, scripts per instance, undo and spec import, in the running editor.
 */
class TableEditingJobsTest extends UiTestSupport {

  /**
   * Table under test; reassigned whenever a new start or an import replaces the tables.
   */
  private Table table;

  private List<String> column(int column) throws Exception {
    // Reads one column of every row on the event thread; column 0 is the row index and column 1
    // the instance name.
    return onEdt(() -> table.getAllRows().stream().map(row -> row.get(column)).collect(Collectors.toList()));
  }

  private Map<String, String> scripts() throws Exception {
    // Reads only the AnalogInput map, so names from other device types are not seen here; a name
    // without a script gives null.
    return onEdt(() -> find(window(), TemplateContentPanel.class).get(0).getData().getScripts().get("AnalogInput"));
  }

  private void select(int first, int last) throws Exception {
    run(() -> table.setRowSelectionInterval(first, last));
  }

  private void click(String button) throws Exception {
    run(() -> button(window(), button).doClick());
  }

  private JTextArea scriptEditor() throws Exception {
    // The window's first text area is used as the script editor.
    return find(window(), JTextArea.class).get(0);
  }

  /** Types a script in the editor as a user does: focus in, text, focus out. */
  private void typeScript(String script) throws Exception {
    JTextArea editor = scriptEditor();
    run(() -> {
      // The focus listeners are called directly instead of moving the real focus, so the editor's
      // store on focus loss runs without the window holding the focus.
      for (FocusListener listener : editor.getFocusListeners()) {
        listener.focusGained(new FocusEvent(editor, FocusEvent.FOCUS_GAINED));
      }
      editor.setText(script);
      for (FocusListener listener : editor.getFocusListeners()) {
        listener.focusLost(new FocusEvent(editor, FocusEvent.FOCUS_LOST));
      }
    });
  }

  private void rename(int row, String name) throws Exception {
    run(() -> {
      // Selects the row first, so the row is selected before its name cell is edited.
      table.changeSelection(row, 1, false, false);
      table.editCellAt(row, 1);
      ((JTextField) table.getEditorComponent()).setText(name);
      // stopCellEditing commits the new name, and committing it is what moves the script to that
      // name.
      table.getCellEditor().stopCellEditing();
    });
  }

  @Test
  void addRowFillsRequiredEnumerationsAndKeepsTheIndex() throws Exception {
    table = startWithRows("AI_1", "AI_2");
    assertEquals(Arrays.asList("1", "2"), column(0));
    // New rows get indexes 1 and 2 in column 0, '0' in the required enumeration column 3, and
    // empty text in column 2.
    assertEquals(Arrays.asList("0", "0"), column(3));
    assertEquals(Arrays.asList("", ""), column(2));
    // The enumeration column is edited with a combo box.
    assertTrue(onEdt(() -> table.getCellEditor(0, 3).getTableCellEditorComponent(table, "0", true, 0, 3)
        instanceof JComboBox));
  }

  @Test
  void removeTakesTheRowsAndTheirScripts() throws Exception {
    table = startWithRows("AI_1", "AI_2", "AI_3");
    view.storeScriptForInstance("AI_2", "AnalogInput", "generate");
    select(0, 1);
    click("Remove");
    // Removing rows 0 and 1 leaves AI_3, which is renumbered to index 1, and AI_2's script goes
    // with its row.
    assertEquals(Arrays.asList("AI_3"), column(1));
    assertEquals(Arrays.asList("1"), column(0));
    assertFalse(scripts().containsKey("AI_2"));
  }

  @Test
  void upAndDownMoveRowsWithTheirScripts() throws Exception {
    table = startWithRows("AI_1", "AI_2", "AI_3");
    view.storeScriptForInstance("AI_3", "AnalogInput", "generate");
    select(2, 2);
    // AI_3 moves from row 2 to row 1, while the indexes are rewritten to stay 1, 2, 3 in display
    // order.
    click("Up");
    assertEquals(Arrays.asList("AI_1", "AI_3", "AI_2"), column(1));
    assertEquals(Arrays.asList("1", "2", "3"), column(0));
    select(0, 0);
    click("Down");
    assertEquals(Arrays.asList("AI_3", "AI_1", "AI_2"), column(1));
    select(0, 0);
    // Selecting AI_3, now at row 0, shows its script, so the script follows the name.
    assertEquals("generate", onEdt(() -> scriptEditor().getText()));
  }

  @Test
  void copiedRowsArePastedWithTheirScripts() throws Exception {
    table = startWithRows("AI_1", "AI_2");
    view.storeScriptForInstance("AI_1", "AnalogInput", "generate");
    // Paste stays disabled until something is copied.
    assertFalse(button(window(), "Paste").isEnabled());
    select(0, 0);
    click("Copy");
    assertTrue(button(window(), "Paste").isEnabled());
    // Changes the script after the copy, to show that the paste carries the script as it was when
    // copied.
    run(() -> view.storeScriptForInstance("AI_1", "AnalogInput", "changed"));
    click("Paste");
    assertEquals(Arrays.asList("AI_1", "AI_2", "AI_1"), column(1));
    assertEquals(Arrays.asList("1", "2", "3"), column(0));
    // Both rows named AI_1 share one script, and the paste brings back the copied 'generate' over
    // 'changed'.
    assertEquals("generate", scripts().get("AI_1"));
    select(2, 2);
    click("Remove");
    // Removing the pasted duplicate keeps the script, since the first AI_1 still uses that name.
    assertEquals("generate", scripts().get("AI_1"));
  }

  @Test
  void scriptEditorStoresTheScriptOfTheSelectedRowsAndRenameMovesIt() throws Exception {
    table = startWithRows("AI_1", "AI_2", "AI_3");
    select(0, 1);
    // With two rows selected, the typed script is stored for both instances.
    typeScript("int i = 1");
    assertEquals("int i = 1", scripts().get("AI_1"));
    assertEquals("int i = 1", scripts().get("AI_2"));
    select(2, 2);
    // A row without a script shows an empty editor.
    assertEquals("", onEdt(() -> scriptEditor().getText()));
    select(1, 1);
    assertEquals("int i = 1", onEdt(() -> scriptEditor().getText()));

    JTextArea editor = scriptEditor();
    // Here the real focus is used, to cover the order a mouse click gives: selection first, focus
    // loss after.
    run(editor::requestFocusInWindow);
    waitFor(editor::hasFocus, "the script editor to have the focus");
    run(() -> {
      editor.setText("generate");
      // A click on another row selects it before the editor loses the focus
      table.setRowSelectionInterval(2, 2);
      table.requestFocusInWindow();
    });
    waitFor(() -> !editor.hasFocus(), "the script editor to lose the focus");
    // The text is stored for AI_2, the row selected while editing, not for AI_3, which was
    // selected just before the focus left.
    assertEquals("generate", scripts().get("AI_2"));
    assertFalse("generate".equals(scripts().get("AI_3")));

    // Renaming AI_2 to AI_9 moves its script to the new name and drops the old key.
    rename(1, "AI_9");
    assertEquals("generate", scripts().get("AI_9"));
    assertFalse(scripts().containsKey("AI_2"));

    Table digital = addRow(1, "DI_1");
    view.storeScriptForInstance("DI_1", "DigitalInput", "int d = 2");
    JTabbedPane tabs = find(window(), JTabbedPane.class).get(0);
    run(() -> tabs.setSelectedIndex(0));
    assertEquals("generate", onEdt(() -> scriptEditor().getText()));
    // Switching tabs shows the script of the selected row in that tab's table; the digital table's
    // first row is selected, so its script appears.
    run(() -> tabs.setSelectedIndex(1));
    assertEquals(0, digital.getSelectedRow());
    assertEquals("int d = 2", onEdt(() -> scriptEditor().getText()));
  }

  @Test
  void undoRestoresTheCellAndMovesTheScriptBack() throws Exception {
    table = startWithRows("AI_1");
    view.storeScriptForInstance("AI_1", "AnalogInput", "generate");
    rename(0, "AI_5");
    assertEquals("generate", scripts().get("AI_5"));
    // Fires the action bound to Ctrl+Z in the table's focused input map, without a real key press.
    run(() -> {
      Object key = table.getInputMap(JComponent.WHEN_FOCUSED)
          .get(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
      table.getActionMap().get(key).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "undo"));
    });
    assertEquals(Arrays.asList("AI_1"), column(1));
    assertEquals("generate", scripts().get("AI_1"));
    // Undoing the rename moves the script back, so the AI_5 key is gone.
    assertNull(scripts().get("AI_5"));
  }

  @Test
  void importFillsTheTablesAndAsksWhenThePackageDiffers() throws Exception {
    // Starts on package 1.0.0 to write a spec whose package differs from the 1.1.0 session below.
    start(workspace, "1.0.0");
    table = view.getTables().get(0);
    run(() -> {
      button(window(), "Add").doClick();
      table.setValueAt("AI_7", 0, 1);
    });
    // The template saved here is then used as the spec file to import.
    File spec = new File(workspace, "spec.xml");
    run(() -> find(window(), FileTemplateLoadingPanel.class).get(0).setSelectedFilePath(spec.getAbsolutePath()));
    later(() -> button(window(), "Save").doClick());
    answer("Yes");
    answer("OK");
    // Closes this session's windows before the next session starts on 1.1.0.
    closeWindows();

    table = startWithRows();
    later(() -> button(window(), "Import").doClick());
    choose(spec);
    // Answering No to the package question leaves the table empty.
    assertTrue(answer("No").endsWith("while the current in use is 'CPC (1.1.0)'. Import anyway?"));
    assertEquals(0, view.getTables().get(0).getRowCount());

    later(() -> button(window(), "Import").doClick());
    choose(spec);
    answer("Yes");
    waitFor(() -> view.getTables().get(0).getRowCount() == 1, "the imported row");
    table = view.getTables().get(0);
    assertEquals(Arrays.asList("AI_7"), column(1));
    select(0, 0);
    typeScript("generate");
    // Imported rows take scripts in the same way as rows added by hand.
    assertEquals("generate", scripts().get("AI_7"));
  }

  @Test
  void unreadableSpecLeavesTheTablesAlone() throws Exception {
    table = startWithRows("AI_1");
    later(() -> button(window(), "Import").doClick());
    // The chosen file does not exist, and the table keeps its row.
    choose(new File(workspace, "missing.xml"));
    assertEquals(Arrays.asList("AI_1"), column(1));
  }
}
