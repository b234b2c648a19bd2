/*
 * Adds a second, configurations, path to publication presenters: each window it makes is a
 * DipCmwView with the subclass's title, and load fills both path fields.
 */
package research.ch.cern.unicos.plugins.olproc.publication.presenter;

import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.generator.services.PreviewGenerator;
import research.ch.cern.unicos.plugins.olproc.publication.view.DipCmwView;
import research.ch.cern.unicos.plugins.olproc.publication.view.IDipCmwView;

/**
 * Base of the DIP and CMW presenters, whose windows hold a publications and a configurations file.
 */
public abstract class DipCmwPresenter extends PublicationPresenter<IDipCmwView> implements IDipCmwPresenter<IDipCmwView> {

  private final String title;

  protected DipCmwPresenter(PreviewGenerator previewGenerator, IOlprocEventHandler eventHandler, String title) {
    super(previewGenerator, eventHandler);
    this.title = title;
  }

  @Override
  protected IDipCmwView createView() {
    // The workspace is passed as a supplier, so a file chooser opened later sees a directory set
    // after the window was made.
    return new DipCmwView(title, this::getWorkspaceDir);
  }

  @Override
  public String getConfigurationsPath(IDipCmwView view) {
    return view.getConfigurationsPath();
  }

  @Override
  public void load(IDipCmwView view, String publicationsPath, String configurationsPath) {
    // A null path leaves its field empty; the view must be a PublicationView or the cast fails.
    publicationView(view).setPaths(publicationsPath, configurationsPath);
  }
}
