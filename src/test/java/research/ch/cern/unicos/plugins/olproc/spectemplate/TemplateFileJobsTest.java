/*
 * Covers the template file jobs from start-up onward. These are the tabs built from the base
 * package's device types, enabling Save and Load by browsing or typing a path, saving to XML and
 * loading back, and loading a template of an older package. Load errors, Clear and the save prompt
 * on closing are covered too. The content panel's border shows the active package as 'name
 * (version)', which border reads to tell which package the tables follow.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;

import research.ch.cern.unicos.plugins.olproc.UiTestSupport;
import research.ch.cern.unicos.plugins.olproc.common.service.XMLFileUtilities;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.TemplateContentPanel;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.load.FileTemplateLoadingPanel;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * The template file jobs, from the start class on: start, browse, save, load, clear, close.
 */
class TemplateFileJobsTest extends UiTestSupport {

  private String border() throws Exception {
    // The content panel's titled border holds the package label, for example 'CPC (1.1.0)'.
    return onEdt(() -> ((TitledBorder) find(window(), TemplateContentPanel.class).get(0).getBorder()).getTitle());
  }

  private Map<String, String> scripts(String deviceType) throws Exception {
    // Scripts of one device type keyed by instance name, or null if that type has none.
    return onEdt(() -> find(window(), TemplateContentPanel.class).get(0).getData().getScripts().get(deviceType));
  }

  private FileTemplateLoadingPanel filePanel() throws Exception {
    return find(window(), FileTemplateLoadingPanel.class).get(0);
  }

  private void setPath(File file) throws Exception {
    // Types the path into the file panel's first text field, which is what enables Save and Load.
    run(() -> find(filePanel(), JTextField.class).get(0).setText(file.getAbsolutePath()));
  }

  private List<String> names(Table table) throws Exception {
    return onEdt(() -> table.getAllRows().stream().map(row -> row.get(1)).collect(Collectors.toList()));
  }

  private void save(File file) throws Exception {
    setPath(file);
    later(() -> button(window(), "Save").doClick());
    // The confirmation names the file, and the success message gives its absolute path.
    assertTrue(answer("Yes").contains(file.getName()));
    assertEquals("File " + file.getAbsolutePath() + " saved!", answer("OK"));
  }

  @Test
  void startShowsOneTabPerDeviceTypeOfTheBasePackage() throws Exception {
    start(workspace, "1.1.0");
    assertTrue(window().isShowing());
    // One tab per device type of the base package, in this order.
    assertEquals(Arrays.asList("AnalogInput", "DigitalInput"),
        view.getTables().stream().map(Table::getName).collect(Collectors.toList()));
    JTable table = view.getTables().get(0);
    assertEquals("#", table.getColumnName(0));
    assertEquals("DeviceIdentification:Name", table.getColumnName(1));
    // A session started on 1.1.0 shows CPC (1.1.0).
    assertEquals("CPC (1.1.0)", border());
  }

  @Test
  void browseAndTypingEnableSaveAndLoad() throws Exception {
    start(workspace, "1.1.0");
    assertFalse(button(window(), "Save").isEnabled());
    assertFalse(button(filePanel(), "Load").isEnabled());
    File chosen = new File(workspace, "chosen.xml");
    later(() -> button(filePanel(), "Browse").doClick());
    choose(chosen);
    assertEquals(chosen.getAbsolutePath(), filePanel().getSelectedFilePath());
    assertTrue(button(window(), "Save").isEnabled());
    assertTrue(button(filePanel(), "Load").isEnabled());

    // Emptying the path disables Save again.
    run(() -> find(filePanel(), JTextField.class).get(0).setText(""));
    assertFalse(button(window(), "Save").isEnabled());
    setPath(new File(workspace, "typed.xml"));
    assertTrue(button(window(), "Save").isEnabled());
  }

  @Test
  void savedTemplateLoadsBackAsItWas() throws Exception {
    // Duplicate names are allowed, and the two AI_1 rows share one script.
    Table table = startWithRows("AI_1", "AI_2", "AI_1");
    view.storeScriptForInstance("AI_1", "AnalogInput", "int i = 1\ngenerate");
    File file = new File(workspace, "template.xml");
    save(file);

    Template saved = new XMLFileUtilities().loadTemplate(file.getAbsolutePath());
    assertEquals("CPC", saved.getResourcepackage().getDescription());
    assertEquals("1.1.0", saved.getResourcepackage().getVersion());
    Template.Devicetype analog = saved.getDevicetype().get(0);
    assertEquals("AnalogInput", analog.getName());
    assertEquals(3, analog.getData().getRow().size());
    // Each saved row has as many cols as the table has columns, starting with the name and ending
    // with the _Script col that holds the row's script.
    List<Template.Devicetype.Data.Row.Col> cols = analog.getData().getRow().get(0).getCol();
    assertEquals(table.getColumnCount(), cols.size());
    assertEquals("DeviceIdentification:Name", cols.get(0).getName());
    assertEquals("_Script", cols.get(cols.size() - 1).getName());
    assertEquals("int i = 1\ngenerate", cols.get(cols.size() - 1).getValue());

    run(() -> button(filePanel(), "Clear").doClick());
    assertEquals(0, view.getTables().get(0).getRowCount());
    setPath(file);
    run(() -> button(filePanel(), "Load").doClick());
    Table loaded = view.getTables().get(0);
    assertEquals(Arrays.asList("AI_1", "AI_2", "AI_1"), names(loaded));
    Map<String, String> scripts = scripts("AnalogInput");
    assertEquals("int i = 1\ngenerate", scripts.get("AI_1"));
    // AI_2 had no script, so none is loaded for it.
    assertNull(scripts.get("AI_2"));
  }

  @Test
  void decliningTheSaveWritesNothing() throws Exception {
    start(workspace, "1.1.0");
    File file = new File(workspace, "declined.xml");
    setPath(file);
    later(() -> button(window(), "Save").doClick());
    answer("No");
    assertFalse(file.exists());
  }

  /** Saves a template with CPC 1.0.0, then loads it in a session on CPC 1.1.0 and answers the question. */
  private String loadOlderTemplate(String answer) throws Exception {
    start(workspace, "1.0.0");
    addRow(0, "AI_1");
    File file = new File(workspace, "old.xml");
    save(file);
    // Closes the 1.0.0 session, so window() finds only the 1.1.0 window started next.
    closeWindows();

    start(workspace, "1.1.0");
    setPath(file);
    later(() -> button(filePanel(), "Load").doClick());
    return answer(answer);
  }

  @Test
  void templateOfAnotherVersionAsksToUpdate() throws Exception {
    // Yes updates the template to the session's package, giving border 1.1.0 and 7 columns.
    assertTrue(loadOlderTemplate("Yes").endsWith("while the current in use is 'CPC (1.1.0)'. Update template?"));
    waitFor(() -> view.getTables().get(0).getRowCount() == 1, "the loaded row");
    assertEquals("CPC (1.1.0)", border());
    assertEquals(7, view.getTables().get(0).getColumnCount());

    later(() -> button(filePanel(), "Load").doClick());
    answer("No");
    // No keeps the template's own package 1.0.0, whose table has 6 columns.
    waitFor(() -> "CPC (1.0.0)".equals(border()), "the template's own package");
    assertEquals(6, view.getTables().get(0).getColumnCount());
  }

  @Test
  void unreadableTemplateShowsTheLoadError() throws Exception {
    start(workspace, "1.1.0");
    File file = new File(workspace, "broken.xml");
    // The root element is never closed, so the XML cannot be parsed.
    Files.write(file.toPath(), "<template>".getBytes(StandardCharsets.UTF_8));
    addRow(0, "AI_1");
    setPath(file);
    later(() -> button(filePanel(), "Load").doClick());
    assertTrue(answer("OK").startsWith("Error during load operation"));
    // The failed load leaves the existing row in place.
    assertEquals(1, view.getTables().get(0).getRowCount());
  }

  @Test
  void clearGoesBackToTheBasePackage() throws Exception {
    // Leaves the editor on the template's own package 1.0.0 before Clear.
    loadOlderTemplate("No");
    waitFor(() -> "CPC (1.0.0)".equals(border()), "the template's own package");
    run(() -> view.getTables().get(0).setRowSelectionInterval(0, 0));
    run(() -> button(window(), "Copy").doClick());
    run(() -> button(filePanel(), "Clear").doClick());
    assertTrue(button(window(), "Add").isEnabled());
    // The rows copied before Clear can still be pasted afterwards.
    assertTrue(button(window(), "Paste").isEnabled());
    assertEquals(0, view.getTables().get(0).getRowCount());
    // Clear brings back the base package's 7 columns and border and empties the path.
    assertEquals(7, view.getTables().get(0).getColumnCount());
    assertEquals("", filePanel().getSelectedFilePath());
    assertEquals("CPC (1.1.0)", border());
  }

  @Test
  void closingAsksWhetherToSaveFirst() throws Exception {
    start(workspace, "1.1.0");
    JFrame window = window();
    // Sent through later because the close prompt that follows is answered by the test.
    later(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    assertEquals("Do you want to save changes to the template?", answer("No"));
    // Answering No closes the window without saving.
    waitFor(() -> !window.isDisplayable(), "the window to close");
  }
}
