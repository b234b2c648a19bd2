/* Stand-in for the host framework's button description: label and tooltip of one button. */
package research.ch.cern.unicos.ui.dto;

public class ButtonConfig {

  private final String label;
  private final String tooltip;

  public ButtonConfig(String label, String tooltip) {
    this.label = label;
    this.tooltip = tooltip;
  }

  public String getLabel() {
    return label;
  }

  public String getTooltip() {
    return tooltip;
  }
}
