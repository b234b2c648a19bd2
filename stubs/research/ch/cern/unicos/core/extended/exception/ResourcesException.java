/* Stand-in for the host framework's resources exception: a resource package could not be found. */
package research.ch.cern.unicos.core.extended.exception;

public class ResourcesException extends Exception {

  public ResourcesException(String message) {
    super(message);
  }
}
