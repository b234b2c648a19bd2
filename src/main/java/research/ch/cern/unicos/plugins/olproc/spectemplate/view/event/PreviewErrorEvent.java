/*
 * Immutable event that carries a device type name, an instance index and a script caret row and
 * column; the constructor fills all four final fields and each getter only returns one of them.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.event;

/**
 * Event fired when the preview generation had errors.
 */
public class PreviewErrorEvent {

  private final String deviceTypeName;
  private final int instanceIndex;
  /**
   * Row and column are stored exactly as given, with no range check.
   */
  private final int scriptCaretRow;
  private final int scriptCaretColumn;

  public PreviewErrorEvent(String deviceTypeName, int instanceIndex, int scriptCaretRow, int scriptCaretColumn) {
    this.deviceTypeName = deviceTypeName;
    this.instanceIndex = instanceIndex;
    this.scriptCaretRow = scriptCaretRow;
    this.scriptCaretColumn = scriptCaretColumn;
  }

  public String getDeviceTypeName() {
    return this.deviceTypeName;
  }

  public int getInstanceIndex() {
    return this.instanceIndex;
  }

  public int getScriptCaretRow() {
    return this.scriptCaretRow;
  }

  public int getScriptCaretColumn() {
    return this.scriptCaretColumn;
  }
}
