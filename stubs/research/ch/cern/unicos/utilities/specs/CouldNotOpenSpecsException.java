/* Stand-in for the host framework's exception thrown when a specification file cannot be opened. */
package research.ch.cern.unicos.utilities.specs;

public class CouldNotOpenSpecsException extends Exception {

  public CouldNotOpenSpecsException(String message) {
    super(message);
  }

  public CouldNotOpenSpecsException(String message, Throwable cause) {
    super(message, cause);
  }
}
