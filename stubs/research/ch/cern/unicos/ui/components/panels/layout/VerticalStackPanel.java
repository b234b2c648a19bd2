/* Stand-in for the host framework's vertical stack panel: a JPanel laid out top to bottom. */
package research.ch.cern.unicos.ui.components.panels.layout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class VerticalStackPanel extends JPanel {

  public VerticalStackPanel() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }
}
