/* Stand-in for the host framework's user report (log window): prints every message to System.out. */
package research.ch.cern.unicos.userreport;

public class UserReportGenerator {

  /** Kind of problem a warning or error is about. */
  public enum type { DATA, PROGRAM }

  private static final UserReportGenerator INSTANCE = new UserReportGenerator();

  public static UserReportGenerator getInstance() {
    return INSTANCE;
  }

  public void addInfo(String message) {
    System.out.println("[INFO] " + message);
  }

  public void addWarning(String message, type t) {
    System.out.println("[WARNING " + t + "] " + message);
  }

  public void addError(String message, type t) {
    System.out.println("[ERROR " + t + "] " + message);
  }

  public void clear() {
    System.out.println("[INFO] Log cleared");
  }
}
