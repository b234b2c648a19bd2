package research.ch.cern.unicos.plugins.olproc.common.exception;

/**
 * Checked failure of a plug-in operation, carrying its cause.
 */
public class GenericOlprocException extends Exception {

  public GenericOlprocException(String message) {
    super(message);
  }

  public GenericOlprocException(Throwable cause) {
    super(cause.getMessage(), cause);
  }

  public GenericOlprocException(Throwable cause, String message) {
    super(message, cause);
  }
}
