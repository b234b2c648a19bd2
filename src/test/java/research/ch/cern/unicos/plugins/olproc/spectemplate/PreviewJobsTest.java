/*
 * Runs the editor's preview, which executes each instance's script to generate rows, and checks
 * the result in the spec viewer frame. It also checks how Preview and Stop are enabled, how a
 * stopped or failing script is handled, and what reaches standard output. Tests that read the
 * output redirect System.out into a buffer, and restoreConsole puts the saved stream back after
 * each test.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import research.ch.cern.unicos.plugins.olproc.UiTestSupport;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.script.TemplateScriptPanel;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * Preview, stop and script errors, in the running editor.
 */
class PreviewJobsTest extends UiTestSupport {

  /**
   * Collects everything printed while logging is on; it is searched with contains, so any other
   * output around a message does not stop a match.
   */
  private final ByteArrayOutputStream log = new ByteArrayOutputStream();
  /**
   * Captured when the test instance is built, before startLogging replaces System.out, so it is
   * the stream to restore.
   */
  private final PrintStream console = System.out;

  private void addRow(int tab, String name, String script) throws Exception {
    Table table = addRow(tab, name);
    // A null script leaves the row without one; such a row still reaches the viewer under its own
    // name, as AI_plain does.
    if (script != null) {
      view.storeScriptForInstance(name, table.getName(), script);
    }
  }

  private void startLogging() {
    // Autoflush is on, so each println reaches the buffer at once for the log polls.
    System.setOut(new PrintStream(log, true));
  }

  @AfterEach
  void restoreConsole() {
    System.setOut(console);
  }

  private List<String> viewerNames() throws Exception {
    // Column 1 of the viewer's first table holds the instance names.
    return onEdt(() -> find(frame("Spec viewer"), Table.class).get(0).getAllRows().stream().map(row -> row.get(1))
        .collect(Collectors.toList()));
  }

  @Test
  void previewShowsTheGeneratedRowsInTheViewer() throws Exception {
    start(workspace, "1.1.0");
    // The script sleeps first so the buttons can be checked while it runs, then generates AI_{i}
    // for i = 1, 2, 3, giving AI_1, AI_2 and AI_3.
    addRow(0, "AI_{i}", "sleep(300)\nint i = 1\nwhile (i <= 3) {\n  generate\n  i = i + 1\n}");
    addRow(0, "AI_plain", null);
    run(() -> {
      button(window(), "Preview").doClick();
      // Checked right after the click, while the script's 300 ms sleep keeps the preview running.
      assertFalse(button(window(), "Preview").isEnabled());
      assertTrue(button(window(), "Stop").isEnabled());
    });
    // The viewer frame, its table and its rows appear one after another, so all three are polled
    // together.
    waitFor(() -> frame("Spec viewer") != null && !find(frame("Spec viewer"), Table.class).isEmpty()
        && find(frame("Spec viewer"), Table.class).get(0).getRowCount() > 0, "the spec viewer");
    assertEquals(Arrays.asList("AI_1", "AI_2", "AI_3", "AI_plain"), viewerNames());
    waitFor(() -> button(window(), "Preview").isEnabled(), "Preview enabled again");
    assertFalse(button(window(), "Stop").isEnabled());
  }

  @Test
  void stopInterruptsARunningPreview() throws Exception {
    start(workspace, "1.1.0");
    // An endless loop, so only Stop can end this preview.
    addRow(0, "AI_1", "while (TRUE) {\n}");
    run(() -> button(window(), "Preview").doClick());
    // Gives the preview time to start before Stop is pressed.
    Thread.sleep(300);
    assertFalse(button(window(), "Preview").isEnabled());
    run(() -> button(window(), "Stop").doClick());
    waitFor(() -> button(window(), "Preview").isEnabled(), "Preview enabled again");
    assertFalse(button(window(), "Stop").isEnabled());
  }

  @Test
  void scriptErrorMarksTheFailingInstanceAndScriptRow() throws Exception {
    start(workspace, "1.1.0");
    startLogging();
    addRow(1, "DI_1", "generate");
    // The third code row reads the unknown variable; in 'j = unknown + 1' the name starts at
    // column 5.
    addRow(1, "DI_2", "int i = 1\nint j = 2\nj = unknown + 1");
    run(() -> {
      view.getTables().get(1).setRowSelectionInterval(0, 0);
      // The analog tab is shown before Preview, so the asserts below show that the error switches
      // to the digital table.
      find(window(), JTabbedPane.class).get(0).setSelectedIndex(0);
      button(window(), "Preview").doClick();
    });
    waitFor(() -> button(window(), "Preview").isEnabled(), "the preview to end");
    Table digital = view.getTables().get(1);
    assertEquals(digital, onEdt(() -> view.getActiveTable()));
    assertEquals(1, (int) onEdt(digital::getSelectedRow));
    JTextArea editor = find(find(window(), TemplateScriptPanel.class).get(0), JTextArea.class).get(0);
    assertEquals("int i = 1\nint j = 2\nj = unknown + 1", onEdt(editor::getText));
    // Offset 20 is the start of code row 3, because each of the first two lines is 9 characters
    // plus a newline.
    assertEquals(20, (int) onEdt(editor::getCaretPosition));
    assertTrue(log.toString().contains("Check for device DigitalInput for instance in row 1 in code row 3 in column 5"),
        log.toString());
  }

  @Test
  void printReachesTheLogAndAMissingVariablesFileIsReported() throws Exception {
    start(workspace, "1.1.0");
    startLogging();
    // strlen("abc") is 3 and itoa makes it text, so the output should contain 'hello 3'.
    addRow(0, "AI_1", "print(\"hello \" + itoa(strlen(\"abc\")))");
    // Points the variables file field at a file that does not exist; the script still prints, and
    // the load error is logged as well.
    run(() -> find(find(window(), TemplateScriptPanel.class).get(0), JTextField.class).get(0)
        .setText(new File(workspace, "missing.txt").getAbsolutePath()));
    run(() -> button(window(), "Preview").doClick());
    waitFor(() -> log.toString().contains("hello 3"), "the printed text");
    assertTrue(log.toString().contains("Error while loading file variables from"), log.toString());
  }
}
