/* Stand-in for the host framework's Swing component factory: borders, wrapper panels and buttons. */
package research.ch.cern.unicos.ui.utils;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public final class UIFactory {

  private UIFactory() {
  }

  public static Border createBorder(String title) {
    return BorderFactory.createTitledBorder(title);
  }

  public static JPanel encloseInPanel(JComponent component) {
    JPanel panel = new JPanel();
    panel.add(component);
    return panel;
  }

  public static JButton createButton(String label, String tooltip) {
    JButton button = new JButton(label);
    button.setToolTipText(tooltip);
    return button;
  }
}
