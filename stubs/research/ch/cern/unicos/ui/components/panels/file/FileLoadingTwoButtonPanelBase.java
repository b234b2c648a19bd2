/*
 * Stand-in for the host framework's file loading panel: a path field with Browse, Load and Clear
 * buttons (Ctrl+B browses, Ctrl+L loads). Tooltips come from the subclass and are set in
 * addNotify, because subclass fields are not set while this constructor runs.
 */
package research.ch.cern.unicos.ui.components.panels.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class FileLoadingTwoButtonPanelBase extends JPanel {

  private final JTextField pathField = new JTextField();
  private final JButton browseButton = new JButton("Browse");
  private final JButton loadButton = new JButton("Load");
  private final JButton clearButton = new JButton("Clear");

  public FileLoadingTwoButtonPanelBase() {
    super(new BorderLayout());
    JPanel buttons = new JPanel();
    buttons.add(browseButton);
    buttons.add(loadButton);
    buttons.add(clearButton);
    add(pathField, BorderLayout.CENTER);
    add(buttons, BorderLayout.EAST);

    loadButton.setEnabled(false);
    browseButton.addActionListener(e -> browse());
    loadButton.addActionListener(e -> load());
    clearButton.addActionListener(e -> clear());

    bindKey(KeyEvent.VK_B, "browse", browseButton);
    bindKey(KeyEvent.VK_L, "load", loadButton);

    onTextChange(pathField, this::updateButtonsRequested);
  }

  /** Runs the action whenever the field's text changes, typed or set. */
  static void onTextChange(JTextField field, Runnable action) {
    field.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        action.run();
      }

      public void removeUpdate(DocumentEvent e) {
        action.run();
      }

      public void changedUpdate(DocumentEvent e) {
        action.run();
      }
    });
  }

  private void bindKey(int key, String name, JButton button) {
    getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK), name);
    getActionMap().put(name, new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        button.doClick();
      }
    });
  }

  @Override
  public void addNotify() {
    super.addNotify();
    pathField.setToolTipText(getFileLocationTooltip());
    browseButton.setToolTipText(getBrowseButtonTooltip());
    loadButton.setToolTipText(getLoadButtonTooltip());
  }

  public String getSelectedFilePath() {
    return pathField.getText().trim();
  }

  public void setSelectedFilePath(String path) {
    pathField.setText(path == null ? "" : path);
  }

  /** Enables Load only when a path is given. */
  public void updateButtonsTriggered() {
    loadButton.setEnabled(!getSelectedFilePath().isEmpty());
  }

  protected abstract void clear();

  protected abstract void load();

  protected abstract void browse();

  protected abstract String getFileLocationTooltip();

  protected abstract String getBrowseButtonTooltip();

  protected abstract String getLoadButtonTooltip();

  /** Called whenever the path text changes. */
  protected abstract void updateButtonsRequested();
}
