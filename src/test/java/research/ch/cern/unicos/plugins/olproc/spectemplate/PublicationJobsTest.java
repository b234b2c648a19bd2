/*
 * Checks the DIP, CMW and Recipes configuration windows opened from the editor's combo box. Each
 * frame is created once and shown again when chosen. Their file paths are saved into the template
 * relative to the workspace and loaded back as absolute paths, and Clear empties them. Preview
 * substitutes macro values into a publications file. The last test calls
 * WorkspacePathsResolverService directly to pin down the path rules that save and load rely on.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import research.ch.cern.unicos.plugins.olproc.UiTestSupport;
import research.ch.cern.unicos.plugins.olproc.common.service.WorkspacePathsResolverService;
import research.ch.cern.unicos.plugins.olproc.common.service.XMLFileUtilities;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.load.FileTemplateLoadingPanel;

/**
 * The DIP, CMW and recipes windows of the running editor.
 */
class PublicationJobsTest extends UiTestSupport {

  /**
   * Choosing an entry opens its window and sets the combo back to its 'Select configuration'
   * prompt, so the same entry can be chosen again.
   */
  private JFrame choose(String configuration, String title) throws Exception {
    run(() -> find(window(), JComboBox.class).get(0).setSelectedItem(configuration));
    assertEquals("Select configuration", onEdt(() -> find(window(), JComboBox.class).get(0).getSelectedItem()));
    return frame(title);
  }

  private JTextField path(JFrame frame, String name) {
    // Fields are told apart by component name; get() fails the test if no field has that name.
    return find(frame, JTextField.class).stream().filter(field -> name.equals(field.getName())).findFirst().get();
  }

  private void setPath(JFrame frame, String name, String value) throws Exception {
    run(() -> path(frame, name).setText(value));
  }

  @Test
  void eachConfigurationWindowIsMadeOnceAndShownWhenChosen() throws Exception {
    start(workspace, "1.1.0");
    for (String[] configuration : new String[][] { { "DIP", "DIP configuration" }, { "CMW", "CMW configuration" },
        { "Recipes", "Recipes configuration" } }) {
      JFrame frame = choose(configuration[0], configuration[1]);
      assertTrue(frame.isShowing());
      // Hiding keeps the frame, so choosing the entry again must show the same instance.
      run(() -> frame.setVisible(false));
      assertEquals(frame, choose(configuration[0], configuration[1]));
      // Frame.getFrames lists the application's frames, hidden ones too, so a count of 1 shows no
      // second frame was made.
      assertEquals(1, Arrays.stream(Frame.getFrames()).filter(f -> configuration[1].equals(f.getTitle())).count());
    }
  }

  @Test
  void pathsAreSavedRelativeLoadedAbsoluteAndCleared() throws Exception {
    start(workspace, "1.1.0");
    JFrame dip = choose("DIP", "DIP configuration");
    JFrame recipes = choose("Recipes", "Recipes configuration");
    setPath(dip, "Publications file", new File(workspace, "pub/dip.txt").getAbsolutePath());
    setPath(dip, "Configurations file", new File(workspace, "dip-config.xml").getAbsolutePath());
    setPath(recipes, "Recipes file", new File(workspace, "recipes.txt").getAbsolutePath());
    File template = new File(workspace, "template.xml");
    run(() -> find(window(), FileTemplateLoadingPanel.class).get(0).setSelectedFilePath(template.getAbsolutePath()));
    // Save asks for confirmation and then reports success, so Yes and then OK are answered.
    later(() -> button(window(), "Save").doClick());
    answer("Yes");
    answer("OK");

    Template.ExtendedConfiguration saved = new XMLFileUtilities().loadTemplate(template.getAbsolutePath())
        .getExtendedConfiguration();
    // A path inside the workspace is stored relative with the platform separator:
    // workspace/pub/dip.txt becomes pub, separator, dip.txt.
    assertEquals("pub" + File.separator + "dip.txt", saved.getDips().getDipPublicationsFile());
    assertEquals("dip-config.xml", saved.getDips().getDipConfigsFile());
    assertEquals("recipes.txt", saved.getRecipes().getRecipesFile());
    // The CMW path was never set, so it is saved as an empty string.
    assertEquals("", saved.getCmws().getCmwPublicationsFile());

    run(() -> button(window(), "Clear").doClick());
    assertEquals("", onEdt(() -> path(dip, "Publications file").getText()));
    assertEquals("", onEdt(() -> path(recipes, "Recipes file").getText()));
    run(() -> find(window(), FileTemplateLoadingPanel.class).get(0).setSelectedFilePath(template.getAbsolutePath()));
    run(() -> button(window(), "Load").doClick());
    // Loading turns the stored relative paths back into absolute paths under the workspace.
    assertEquals(new File(workspace, "pub/dip.txt").getAbsolutePath(), onEdt(() -> path(dip, "Publications file").getText()));
    assertEquals(new File(workspace, "recipes.txt").getAbsolutePath(), onEdt(() -> path(recipes, "Recipes file").getText()));
  }

  @Test
  void previewReplacesTheReferencesOfEachPublicationsFile() throws Exception {
    // The workspace's config.xml defines the macro HOST with the value plc1.
    write("config.xml", "<config><macro><description><name>HOST</name><value>plc1</value></description></macro></config>");
    start(workspace, "1.1.0");
    JFrame dip = choose("DIP", "DIP configuration");
    JFrame cmw = choose("CMW", "CMW configuration");
    // #HOST# is replaced by the macro value, while $missing$ matches nothing and must stay as
    // written.
    setPath(dip, "Publications file", write("dip.txt", "publish #HOST#/$missing$").getAbsolutePath());
    run(() -> button(window(), "Preview").doClick());
    JTextArea dipPreview = find(dip, JTextArea.class).get(0);
    waitFor(() -> !dipPreview.getText().isEmpty(), "the DIP preview");
    assertEquals("publish plc1/$missing$", onEdt(dipPreview::getText));
    // CMW has no publications file, so its preview stays empty.
    assertEquals("", onEdt(() -> find(cmw, JTextArea.class).get(0).getText()));
  }

  @Test
  void pathsAreRelativeInsideTheWorkspaceAndBlankStaysBlank() {
    WorkspacePathsResolverService paths = new WorkspacePathsResolverService();
    String root = workspace.getAbsolutePath();
    assertEquals("a" + File.separator + "b.txt", paths.getRelativePath(root, new File(workspace, "a/b.txt").getPath()));
    // A path outside the workspace comes back unchanged.
    assertEquals("/elsewhere/b.txt", paths.getRelativePath(root, "/elsewhere/b.txt"));
    assertEquals(new File(workspace, "a/b.txt").getPath(), paths.getFullFilePath(root, "a/b.txt"));
    // An empty path stays empty, a single space stays as it is, and a null path gives null.
    assertEquals("", paths.getRelativePath(root, ""));
    assertEquals(" ", paths.getFullFilePath(root, " "));
    assertNull(paths.getFullFilePath(root, null));
  }
}
