/* Stand-in for the host framework's centred frame: a JFrame that centres itself on screen when shown. */
package research.ch.cern.unicos.ui.central;

import javax.swing.JFrame;

public class CentralizedFrame extends JFrame {

  @Override
  public void setVisible(boolean visible) {
    if (visible) {
      setLocationRelativeTo(null);
    }
    super.setVisible(visible);
  }
}
