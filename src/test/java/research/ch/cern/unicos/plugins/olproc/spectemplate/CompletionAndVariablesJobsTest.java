/*
 * Drives the running editor to check code completion in table cells and in the script editor, the
 * variables file field and its Browse button, the global variables window, and its save and load
 * with the template. Also checks that globals, file variables and macros reach the preview.
 * startWithVariables builds the shared setup: a config.xml macro LOOP=10, a variables file holding
 * fv=7, and a global gv=5 added through the "Locals" window. codes asks the presenter for hints
 * directly, as the view's own editors would.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;

import org.junit.jupiter.api.Test;

import research.ch.cern.unicos.plugins.olproc.UiTestSupport;
import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHint;
import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.load.FileTemplateLoadingPanel;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.script.TemplateScriptPanel;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;
import research.ch.cern.unicos.plugins.olproc.variable.service.FileVariableLoadService;

/**
 * Code completion, the variables file, global variables and macros, in the running editor.
 */
class CompletionAndVariablesJobsTest extends UiTestSupport {

  private void startWithVariables() throws Exception {
    // config.xml goes into the workspace before start, so it is already there when the context is
    // created.
    write("config.xml", "<config><macro><description><name>LOOP</name><value>10</value><comment>count</comment>"
        + "</description></macro></config>");
    start(workspace, "1.1.0");
    File variables = write("vars.txt", "# file variables\nfv = 7\n");
    // The variables file path is the first text field inside the script panel; completion reads
    // the file from this path.
    run(() -> variablesField().setText(variables.getAbsolutePath()));
    run(() -> button(window(), "Locals").doClick());
    JFrame globals = frame("Global variables");
    JTable table = find(globals, JTable.class).get(0);
    run(() -> {
      button(globals, "Add").doClick();
      // The new global sits in row 0, with its name in column 0 and its value in column 2.
      table.setValueAt("gv", 0, 0);
      table.setValueAt("5", 0, 2);
    });
  }

  private JTextField variablesField() throws Exception {
    return find(find(window(), TemplateScriptPanel.class).get(0), JTextField.class).get(0);
  }

  private List<String> codes(boolean script, String text, String scriptContent) throws Exception {
    // The caret sits at the end of the text. The script content supplies the {…} script variables.
    TemplateCodeCompletionHintRequest request = new TemplateCodeCompletionHintRequest(text, text.length());
    request.setFileVariables(view.getSelectedVariableFile());
    request.setScriptContent(scriptContent);
    List<CodeCompletionHint> hints = onEdt(() -> (script ? presenter.getScriptCodeCompletionHints(view, request)
        : presenter.getTableCodeCompletionHints(view, request)).getHints());
    // distinct drops duplicate codes, so each expected list holds one entry per hint text.
    return hints.stream().map(CodeCompletionHint::getCode).distinct().collect(Collectors.toList());
  }

  @Test
  void lastTypedWordStopsAtABlankOrAStartMarker() {
    // The word starts at the last blank or at a $, {, [ or # marker, which stays part of the word.
    // "y=[fi" gives "[fi", and a trailing blank gives "".
    for (String[] typed : new String[][] { { "a $gl", "$gl" }, { "x{i", "{i" }, { "y=[fi", "[fi" }, { "if whi", "whi" },
        { "#LO", "#LO" }, { "ab ", "" } }) {
      assertEquals(typed[1], new TemplateCodeCompletionHintRequest(typed[0], typed[0].length()).getLastTypedWord());
    }
  }

  @Test
  void tableCellsOfferGlobalFileAndScriptVariables() throws Exception {
    startWithVariables();
    // Each hint code ends with a blank. In table cells only references are offered, so "whi"
    // yields no keyword.
    assertEquals(Arrays.asList("$gv$ "), codes(false, "A_$g", ""));
    assertEquals(Arrays.asList("[fv] "), codes(false, "A_[f", ""));
    // Only cnt matches the prefix c among the declared script variables.
    assertEquals(Arrays.asList("{cnt} "), codes(false, "A_{c", "int cnt = 1\nint other"));
    assertTrue(codes(false, "whi", "").isEmpty());

    Table table = addRow(0, "A_1");
    run(() -> {
      table.changeSelection(0, 2, false, false);
      table.requestFocus();
    });
    waitFor(table::hasFocus, "the table to have the focus");
    // Pressing '[' in cell (0, 2) starts editing; the '[' typed into the editor then has to open
    // the hint popup, which is a JWindow.
    run(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_OPEN_BRACKET, '[')));
    waitFor(() -> table.getEditorComponent() != null && table.getEditorComponent().hasFocus(), "the cell editor");
    run(() -> table.getEditorComponent()
        .dispatchEvent(new KeyEvent(table.getEditorComponent(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '[')));
    waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JWindow && w.isShowing()), "hints");
  }

  @Test
  void scriptOffersKeywordsMacrosAndVariables() throws Exception {
    startWithVariables();
    // In the script, keywords complete as well: "whi" gives "while(condition) ". A bare $ or [
    // lists the globals or the file variables.
    assertEquals(Arrays.asList("while(condition) "), codes(true, "x = 1\nwhi", ""));
    assertEquals(Arrays.asList("#LOOP# "), codes(true, "i = #LO", ""));
    assertEquals(Arrays.asList("$gv$ "), codes(true, "s = $", ""));
    assertEquals(Arrays.asList("[fv] "), codes(true, "s = [", ""));
  }

  @Test
  void choosingAHintInThePopupReplacesTheWord() throws Exception {
    start(workspace, "1.1.0");
    JTextArea editor = find(find(window(), TemplateScriptPanel.class).get(0), JTextArea.class).get(0);
    run(editor::requestFocusInWindow);
    waitFor(editor::hasFocus, "the script editor to have the focus");
    run(() -> editor.setText("int i\nwhi"));
    // Setting the text opens the hint popup. Down and Enter pick the hint, which replaces the
    // typed "whi" and closes the popup.
    waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JWindow && w.isShowing()), "hints");
    run(() -> {
      editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
      editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
    });
    assertEquals("int i\nwhile(condition) ", onEdt(editor::getText));
    assertFalse(onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JWindow && w.isShowing())));
  }

  @Test
  void variablesFileIsBrowsedReadAndReportedWhenMissing() throws Exception {
    start(workspace, "1.1.0");
    File variables = write("vars.txt", "fv=7\nother = x\n");
    // Browse opens a modal file chooser, so it runs through later, and choose picks the file.
    later(() -> button(find(window(), TemplateScriptPanel.class).get(0), "Browse").doClick());
    choose(variables);
    assertEquals(variables.getAbsolutePath(), onEdt(() -> variablesField().getText()));
    assertEquals(Arrays.asList("[fv] "), codes(false, "[f", ""));

    // A path to a missing file yields no file-variable hints rather than an error. The service
    // itself throws on a line without '='.
    run(() -> variablesField().setText(new File(workspace, "missing.txt").getAbsolutePath()));
    assertTrue(codes(false, "[f", "").isEmpty());
    assertThrows(GenericOlprocException.class, () -> new FileVariableLoadService().loadVariables(
        write("bad.txt", "novalue\n").getAbsolutePath()));
  }

  @Test
  void globalVariablesAreSavedLoadedClearedAndShownAgain() throws Exception {
    startWithVariables();
    run(() -> button(window(), "Locals").doClick());
    JTable globals = find(frame("Global variables"), JTable.class).get(0);
    assertEquals("gv", onEdt(() -> globals.getValueAt(0, 0)));

    File template = new File(workspace, "template.xml");
    run(() -> find(window(), FileTemplateLoadingPanel.class).get(0).setSelectedFilePath(template.getAbsolutePath()));
    // Saving asks a Yes question and then shows an OK message. The written XML holds the global
    // and the variables file path.
    later(() -> button(window(), "Save").doClick());
    answer("Yes");
    answer("OK");
    assertTrue(new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8).contains("<name>gv</name>"));
    assertTrue(new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8)
        .contains("<variablefile>" + new File(workspace, "vars.txt").getAbsolutePath() + "</variablefile>"));

    // Clear empties the global table and its hints; loading the saved template brings gv back.
    run(() -> button(window(), "Clear").doClick());
    assertEquals(0, (int) onEdt(globals::getRowCount));
    assertTrue(codes(false, "$g", "").isEmpty());
    run(() -> find(window(), FileTemplateLoadingPanel.class).get(0).setSelectedFilePath(template.getAbsolutePath()));
    run(() -> button(window(), "Load").doClick());
    assertEquals(Arrays.asList("$gv$ "), codes(false, "$g", ""));
  }

  @Test
  void variablesAndMacrosFeedThePreview() throws Exception {
    startWithVariables();
    Table table = view.getTables().get(0);
    run(() -> {
      button(window(), "Add").doClick();
      // "X_$gv$_[fv]_#LOOP#" must appear in the spec viewer as "X_5_7_10": gv=5, fv=7 and LOOP=10.
      table.setValueAt("X_$gv$_[fv]_#LOOP#", 0, 1);
      button(window(), "Preview").doClick();
    });
    // The spec viewer frame and its table rows are polled for, since they are checked as soon as
    // Preview is clicked.
    waitFor(() -> frame("Spec viewer") != null && !find(frame("Spec viewer"), Table.class).isEmpty()
        && find(frame("Spec viewer"), Table.class).get(0).getRowCount() > 0, "the spec viewer");
    assertEquals("X_5_7_10", onEdt(() -> find(frame("Spec viewer"), Table.class).get(0).getValueAt(0, 1)));
  }
}
