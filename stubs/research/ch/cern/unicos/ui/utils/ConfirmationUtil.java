/* Stand-in for the host framework's confirmation helper: a Yes/No question dialog. */
package research.ch.cern.unicos.ui.utils;

import javax.swing.JOptionPane;

public final class ConfirmationUtil {

  private ConfirmationUtil() {
  }

  /** Returns true when the user answers Yes. */
  public static boolean askUser(String question) {
    return JOptionPane.showConfirmDialog(null, question, "Confirmation", JOptionPane.YES_NO_OPTION)
        == JOptionPane.YES_OPTION;
  }
}
