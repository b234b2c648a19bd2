/*
 * Stand-in for the host framework's file selection panel: a label, a path field, a Browse button
 * and one extra button. Label and tooltips come from the subclass and are set in addNotify,
 * because subclass fields are not set while this constructor runs.
 */
package research.ch.cern.unicos.ui.components.panels.file;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class FileSelectionOneButtonPanelBase extends JPanel {

  private final JLabel pathLabel = new JLabel();
  private final JTextField pathField = new JTextField();
  private final JButton browseButton = new JButton("Browse");

  public FileSelectionOneButtonPanelBase(String buttonLabel, String buttonTooltip) {
    super(new BorderLayout());
    JButton button = new JButton(buttonLabel);
    button.setToolTipText(buttonTooltip);
    JPanel buttons = new JPanel();
    buttons.add(browseButton);
    buttons.add(button);
    add(pathLabel, BorderLayout.WEST);
    add(pathField, BorderLayout.CENTER);
    add(buttons, BorderLayout.EAST);

    browseButton.addActionListener(e -> browse());
    button.addActionListener(e -> buttonClicked());

    FileLoadingTwoButtonPanelBase.onTextChange(pathField, this::updateButtonsRequested);
  }

  @Override
  public void addNotify() {
    super.addNotify();
    pathLabel.setText(getPathLabel());
    pathField.setToolTipText(getFileLocationTooltip());
    browseButton.setToolTipText(getBrowseButtonTooltip());
  }

  public String getSelectedFilePath() {
    return pathField.getText().trim();
  }

  public void setSelectedFilePath(String path) {
    pathField.setText(path == null ? "" : path);
  }

  protected abstract String getFileLocationTooltip();

  protected abstract String getBrowseButtonTooltip();

  protected abstract String getPathLabel();

  protected abstract void browse();

  protected abstract void buttonClicked();

  /** Called whenever the path text changes. */
  protected abstract void updateButtonsRequested();
}
