package research.ch.cern.unicos.plugins.olproc.generator.services.generation;

import lombok.Getter;

/**
 * An error of a script, at a script row and column (both from 1).
 */
@Getter
public class ScriptException extends RuntimeException {
  private final int row;
  private final int column;

  public ScriptException(String message, int row, int column) {
    super(message);
    this.row = row;
    this.column = column;
  }
}
