package research.ch.cern.unicos.plugins.olproc.generator.services.generation.helper;

import lombok.Getter;

/**
 * A script failure and where it happened: the device type, the instance's row index and the
 * script row and column (both from 1).
 */
@Getter
public class GenerationException extends Exception {
  private final String deviceTypeName;
  private final int deviceInstanceIndex;
  private final int row;
  private final int column;

  public GenerationException(String message, String deviceTypeName, int deviceInstanceIndex, int row, int column) {
    super(message);
    this.deviceTypeName = deviceTypeName;
    this.deviceInstanceIndex = deviceInstanceIndex;
    this.row = row;
    this.column = column;
  }
}
