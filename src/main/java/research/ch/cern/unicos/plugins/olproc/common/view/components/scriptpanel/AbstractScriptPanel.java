package research.ch.cern.unicos.plugins.olproc.common.view.components.scriptpanel;

import java.awt.event.FocusEvent;

import javax.swing.JTextArea;

import research.ch.cern.unicos.ui.components.panels.layout.VerticalStackPanel;

/**
 * A script editor; the script shown comes with LoadScriptContentEvent.
 */
public abstract class AbstractScriptPanel extends VerticalStackPanel {
  protected final JTextArea scriptContent = new JTextArea();

  protected abstract void scriptContentFocusLost(FocusEvent evt);

  protected abstract void scriptContentFocusGained(FocusEvent evt);
}
