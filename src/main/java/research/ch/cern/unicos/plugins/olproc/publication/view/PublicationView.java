package research.ch.cern.unicos.plugins.olproc.publication.view;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import research.ch.cern.unicos.plugins.olproc.common.filter.FileNameExtensionFilters;
import research.ch.cern.unicos.ui.central.CentralizedFrame;
import research.ch.cern.unicos.ui.dialogs.FileChooserDialog;
import research.ch.cern.unicos.ui.components.panels.layout.VerticalStackPanel;
import research.ch.cern.unicos.ui.utils.UIFactory;

/**
 * A publication window: one path row per file (a field and a Browse button), the first one the
 * publications file, and a read-only area showing the preview.
 */
public abstract class PublicationView implements IPublicationView {

  private final CentralizedFrame frame = new CentralizedFrame();
  private final List<JTextField> paths = new ArrayList<>();
  private final JTextArea preview = new JTextArea(20, 80);

  /**
   * @param workspaceDir where the file chooser opens
   * @param pathLabels the labels of the path rows, the publications file first
   */
  protected PublicationView(String title, Supplier<String> workspaceDir, String... pathLabels) {
    frame.setTitle(title);
    frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    VerticalStackPanel rows = new VerticalStackPanel();
    for (String label : pathLabels) {
      rows.add(pathRow(label, workspaceDir));
    }
    preview.setEditable(false);
    preview.setName("preview");
    JScrollPane previewPane = new JScrollPane(preview);
    previewPane.setBorder(UIFactory.createBorder("Preview"));
    frame.add(rows, BorderLayout.NORTH);
    frame.add(previewPane, BorderLayout.CENTER);
    frame.pack();
  }

  private JPanel pathRow(String label, Supplier<String> workspaceDir) {
    JTextField path = new JTextField();
    path.setName(label);
    paths.add(path);
    JButton browse = new JButton("Browse");
    browse.addActionListener(e -> path.setText(new FileChooserDialog().getPath(path.getText(), workspaceDir.get(), label,
        FileNameExtensionFilters.PUBLICATIONS)));
    JPanel row = new JPanel(new BorderLayout(5, 0));
    row.add(new JLabel(label + ": "), BorderLayout.WEST);
    row.add(path, BorderLayout.CENTER);
    row.add(browse, BorderLayout.EAST);
    return row;
  }

  @Override
  public void show() {
    frame.setVisible(true);
  }

  public void hide() {
    frame.setVisible(false);
  }

  @Override
  public String getPublicationsPath() {
    return getPath(0);
  }

  protected String getPath(int row) {
    return paths.get(row).getText();
  }

  /**
   * Sets the paths of the rows in order; null gives an empty field.
   */
  public void setPaths(String... values) {
    for (int i = 0; i < values.length; i++) {
      paths.get(i).setText(values[i] == null ? "" : values[i]);
    }
  }

  public void setPreview(String text) {
    preview.setText(text);
    preview.setCaretPosition(0);
  }

  /**
   * Empties the paths and the preview.
   */
  public void clear() {
    paths.forEach(path -> path.setText(""));
    preview.setText("");
  }
}
