/*
 * Specializes the publication presenter for recipes windows: each is a RecipesView with one path,
 * the recipes file, which is also the file previewed.
 */
package research.ch.cern.unicos.plugins.olproc.publication.presenter;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.generator.services.PreviewGenerator;
import research.ch.cern.unicos.plugins.olproc.publication.view.IPublicationView;
import research.ch.cern.unicos.plugins.olproc.publication.view.RecipesView;

/**
 * Drives the recipes windows.
 */
@Named
public class RecipesPresenter extends PublicationPresenter<IPublicationView> implements IRecipesPresenter {

  @Inject
  public RecipesPresenter(PreviewGenerator previewGenerator, IOlprocEventHandler eventHandler) {
    super(previewGenerator, eventHandler);
  }

  @Override
  protected IPublicationView createView() {
    // The workspace is read from the supplier on each browse, not fixed when the window is made.
    return new RecipesView(this::getWorkspaceDir);
  }

  @Override
  public void load(IPublicationView view, String recipesPath) {
    // Sets the only path row; a null path gives an empty field.
    publicationView(view).setPaths(recipesPath);
  }
}
