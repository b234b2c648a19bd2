package research.ch.cern.unicos.plugins.olproc.variable.dto;

/**
 * Types of variables, written as the script language declares them.
 */
public enum VariableType {
  INT("int"), FLOAT("float"), STRING("string");

  private final String text;

  VariableType(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }

  /**
   * The reverse of toString; unknown or missing text gives STRING.
   */
  public static VariableType getEnum(String text) {
    for (VariableType type : values()) {
      if (type.text.equals(text)) {
        return type;
      }
    }
    return STRING;
  }
}
