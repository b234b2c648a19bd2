/*
 * Stand-in for the host framework's configuration panel: content in the centre (a plain add(...)
 * lands there) and a row of buttons at the bottom, one per ButtonConfig.
 */
package research.ch.cern.unicos.ui.components.panels.configuration;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import research.ch.cern.unicos.ui.dto.ButtonConfig;

public abstract class ConfigurationPanelBase extends JPanel {

  private final Map<String, JButton> buttons = new HashMap<>();

  public ConfigurationPanelBase(List<ButtonConfig> buttonConfigs) {
    // BorderLayout puts components added without a constraint in the CENTER.
    super(new BorderLayout());
    JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (ButtonConfig config : buttonConfigs) {
      JButton button = new JButton(config.getLabel());
      button.setToolTipText(config.getTooltip());
      buttons.put(config.getLabel(), button);
      buttonRow.add(button);
    }
    add(buttonRow, BorderLayout.SOUTH);
    setupButtonActions();
  }

  /** Called at the end of the constructor; subclass fields are not set yet. */
  protected abstract void setupButtonActions();

  protected JButton getButtonByName(String label) {
    return buttons.get(label);
  }
}
