/*
 * Drives the template table's find feature and its popup menu through Swing. It checks which rows
 * are highlighted and selected for plain-text and regular-expression searches, and how a miss or a
 * bad pattern is reported. It also checks that the popup entries add, remove and paste rows and
 * open the find dialog. Each test sets the shared table field first, since the find and menuItem
 * helpers act on it.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import research.ch.cern.unicos.plugins.olproc.UiTestSupport;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * Find in the template tables and the tables' popup menu.
 */
class FindJobsTest extends UiTestSupport {

  /**
   * Set by each test before any helper is called; find and menuItem both read it.
   */
  private Table table;

  /** Ctrl+F in the table, then the search dialog answered. */
  private void find(String text, boolean regexp) throws Exception {
    // Looks up the action bound to Ctrl+F in the table's focused input map and fires it directly,
    // so no real key press or focus is needed; it goes through later so this thread can go on to
    // fetch and fill the dialog it opens.
    later(() -> {
      Object key = table.getInputMap(JComponent.WHEN_FOCUSED)
          .get(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
      table.getActionMap().get(key).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "find"));
    });
    JDialog dialog = dialog();
    assertEquals("Find", dialog.getTitle());
    run(() -> {
      // Takes the dialog's first text field and first check box, so the pattern field and the
      // regular-expression switch must stay first in the dialog.
      find(dialog, JTextField.class).get(0).setText(text);
      find(dialog, JCheckBox.class).get(0).setSelected(regexp);
    });
    later(() -> button(dialog, "OK").doClick());
  }

  private AbstractButton menuItem(String label) throws Exception {
    // Returns the first popup entry whose text equals the label exactly; get() throws
    // NoSuchElementException when none matches, which fails the test.
    return onEdt(() -> Arrays.stream(table.getComponentPopupMenu().getComponents())
        .filter(item -> item instanceof AbstractButton && label.equals(((AbstractButton) item).getText()))
        .map(AbstractButton.class::cast).findFirst().get());
  }

  @Test
  void findColoursTheMatchingRowsAndShowsTheFirst() throws Exception {
    table = startWithRows("AI_1", "PT_2", "AI_3");
    find("AI_", false);
    // Highlighting is polled because it may land after the dialog closes; with rows AI_1, PT_2,
    // AI_3 the plain text 'AI_' matches rows 0 and 2.
    waitFor(() -> table.getHighlightedRows().size() == 2, "the highlighted rows");
    // Sorted because only which rows are highlighted is checked, not the order the highlighted
    // collection returns them in.
    assertEquals(Arrays.asList(0, 2), onEdt(() -> table.getHighlightedRows().stream().sorted()
        .collect(java.util.stream.Collectors.toList())));
    assertEquals(0, (int) onEdt(table::getSelectedRow));

    // The anchored pattern matches PT_2 only, so the highlight set shrinks to row 1, showing that
    // a new search replaces the earlier highlights.
    find("^PT_\\d$", true);
    waitFor(() -> table.getHighlightedRows().equals(Collections.singleton(1)), "the regular expression match");
  }

  @Test
  void noMatchAndAnInvalidExpressionAreReported() throws Exception {
    table = startWithRows("AI_1");
    find("nothing", false);
    assertEquals("No match found for 'nothing'", answer("OK"));
    find("AI_(", true);
    // The unclosed group makes the pattern invalid; only the start of the message is checked, so
    // the detail appended after it may vary.
    assertTrue(answer("OK").startsWith("Invalid regular expression 'AI_('"));
  }

  @Test
  void popupMenuEntriesFindAndChangeRows() throws Exception {
    table = startWithRows("AI_1", "AI_2");
    // Add row appends a third, empty row.
    run(() -> menuItem("Add row").doClick());
    assertEquals(3, (int) onEdt(table::getRowCount));
    run(() -> {
      table.setRowSelectionInterval(0, 0);
      // Copy is a window button, yet what it copies is what the popup's Paste rows uses below.
      button(window(), "Copy").doClick();
      menuItem("Remove rows").doClick();
    });
    assertEquals(2, (int) onEdt(table::getRowCount));
    run(() -> menuItem("Paste rows").doClick());
    // After row 0 is removed the rows are AI_2 and the added one; pasting appends the copied AI_1
    // as row 2, whose column 1 holds the name.
    assertEquals("AI_1", onEdt(() -> table.getValueAt(2, 1)));
    later(() -> menuItem("Find").doClick());
    assertEquals("Find", dialog().getTitle());
    answer("Cancel");
  }
}
