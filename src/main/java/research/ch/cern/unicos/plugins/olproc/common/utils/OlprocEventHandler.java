/*
 * Sends messages to the host's UserReportGenerator log, and for the prompt variants also shows a
 * message dialog. Variants that take an exception append its message after a colon, and dialogs
 * are shown on the event dispatch thread.
 */
package research.ch.cern.unicos.plugins.olproc.common.utils;

import javax.inject.Named;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import research.ch.cern.unicos.userreport.UserReportGenerator;

/**
 * Writes to the host's log window and shows the prompting messages in a dialog on the event
 * dispatch thread.
 */
@Named
public class OlprocEventHandler implements IOlprocEventHandler {

  @Override
  public void handleError(String message, UserReportGenerator.type type) {
    UserReportGenerator.getInstance().addError(message, type);
  }

  @Override
  public void handleError(String message, UserReportGenerator.type type, Exception exception) {
    // Example: message "Load failed" with exception message "no file" logs "Load failed: no file".
    handleError(message + ": " + exception.getMessage(), type);
  }

  @Override
  public void handleWarning(String message, UserReportGenerator.type type, Exception exception) {
    UserReportGenerator.getInstance().addWarning(message + ": " + exception.getMessage(), type);
  }

  @Override
  public void handleInfoWithPrompt(String message) {
    UserReportGenerator.getInstance().addInfo(message);
    prompt(message, "Information", JOptionPane.INFORMATION_MESSAGE);
  }

  @Override
  public void handleErrorWithPrompt(Exception exception, String message) {
    // Logged as a DATA error first; the dialog then shows the same combined text.
    handleError(message, UserReportGenerator.type.DATA, exception);
    prompt(message + ": " + exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
  }

  private void prompt(String message, String title, int messageType) {
    Runnable dialog = () -> JOptionPane.showMessageDialog(null, message, title, messageType);
    // On the dispatch thread the modal dialog blocks here until closed; from another thread it is
    // queued and this returns at once.
    if (SwingUtilities.isEventDispatchThread()) {
      dialog.run();
    } else {
      SwingUtilities.invokeLater(dialog);
    }
  }
}
