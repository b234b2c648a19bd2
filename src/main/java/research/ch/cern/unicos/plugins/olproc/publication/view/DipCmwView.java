package research.ch.cern.unicos.plugins.olproc.publication.view;

import java.util.function.Supplier;

/**
 * The DIP or CMW window: a publications file and a configurations file.
 */
public class DipCmwView extends PublicationView implements IDipCmwView {

  public DipCmwView(String title, Supplier<String> workspaceDir) {
    super(title, workspaceDir, "Publications file", "Configurations file");
  }

  @Override
  public String getConfigurationsPath() {
    return getPath(1);
  }
}
