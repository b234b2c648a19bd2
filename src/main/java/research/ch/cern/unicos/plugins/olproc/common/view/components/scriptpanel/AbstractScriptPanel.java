package research.ch.cern.unicos.plugins.olproc.common.view.components.scriptpanel;

import com.google.common.eventbus.Subscribe;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import research.ch.cern.unicos.plugins.olproc.common.view.events.LoadScriptContentEvent;
import research.ch.cern.unicos.ui.components.panels.layout.VerticalStackPanel;

/**
 * A script editor; the script shown comes with LoadScriptContentEvent.
 */
public abstract class AbstractScriptPanel extends VerticalStackPanel {
  protected final JTextArea scriptContent = new JTextArea();

  protected AbstractScriptPanel() {
    scriptContent.setFont(new Font(Font.MONOSPACED, Font.PLAIN, scriptContent.getFont().getSize()));
    scriptContent.setRows(15);
    scriptContent.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
        scriptContentFocusGained(e);
      }

      @Override
      public void focusLost(FocusEvent e) {
        scriptContentFocusLost(e);
      }
    });
    add(new JScrollPane(scriptContent));
  }

  protected abstract void scriptContentFocusLost(FocusEvent evt);

  protected abstract void scriptContentFocusGained(FocusEvent evt);

  /**
   * Shows the script (none: empty) with the caret at its start. A click on another row changes the
   * script before the editor hears that it lost the focus, so the edited script is handed on first.
   */
  @Subscribe
  public void loadScriptContent(LoadScriptContentEvent event) {
    if (scriptContent.isFocusOwner()) {
      scriptContentFocusLost(new FocusEvent(scriptContent, FocusEvent.FOCUS_LOST));
    }
    scriptContent.setText(event.getContent() == null ? "" : event.getContent());
    scriptContent.setCaretPosition(0);
  }
}
