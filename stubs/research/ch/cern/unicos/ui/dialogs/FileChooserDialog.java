/* Stand-in for the host framework's file chooser dialog: picks a file path with a JFileChooser. */
package research.ch.cern.unicos.ui.dialogs;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileChooserDialog {

  /**
   * Opens at the folder of the selected file when it exists, else at the workspace. Returns the
   * chosen absolute path, or the selected path unchanged when the dialog is cancelled.
   */
  public String getPath(String selected, String workspace, String title, FileNameExtensionFilter filter) {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle(title);
    chooser.setFileFilter(filter);
    if (selected != null && !selected.trim().isEmpty() && new File(selected).exists()) {
      File file = new File(selected).getAbsoluteFile();
      chooser.setCurrentDirectory(file.getParentFile());
      chooser.setSelectedFile(file);
    } else if (workspace != null) {
      chooser.setCurrentDirectory(new File(workspace));
    }
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      return chooser.getSelectedFile().getAbsolutePath();
    }
    return selected;
  }
}
