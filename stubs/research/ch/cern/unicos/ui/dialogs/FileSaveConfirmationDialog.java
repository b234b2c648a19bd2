/* Stand-in for the host framework's save confirmation dialog: asks before a file is written. */
package research.ch.cern.unicos.ui.dialogs;

import java.io.File;

import javax.swing.JOptionPane;

public class FileSaveConfirmationDialog {

  /** Returns true when the user answers Yes. */
  public boolean isFileSaveConfirmed(String path) {
    String question = "Do you want to save the file " + path + "?";
    if (new File(path).exists()) {
      question += "\nThe existing file will be overwritten.";
    }
    return JOptionPane.showConfirmDialog(null, question, "Save file", JOptionPane.YES_NO_OPTION)
        == JOptionPane.YES_OPTION;
  }
}
