package research.ch.cern.unicos.plugins.olproc.common.utils;

import research.ch.cern.unicos.userreport.UserReportGenerator;

/**
 * Reports messages to the user: to the host's log, and for the prompting variants in a dialog too.
 */
public interface IOlprocEventHandler {

  void handleError(String message, UserReportGenerator.type type);

  void handleError(String message, UserReportGenerator.type type, Exception exception);

  void handleWarning(String message, UserReportGenerator.type type, Exception exception);

  void handleInfoWithPrompt(String message);

  void handleErrorWithPrompt(Exception exception, String message);
}
