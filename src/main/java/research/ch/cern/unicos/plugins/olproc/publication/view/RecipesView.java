package research.ch.cern.unicos.plugins.olproc.publication.view;

import java.util.function.Supplier;

/**
 * The recipes window: a recipes file.
 */
public class RecipesView extends PublicationView {

  public RecipesView(Supplier<String> workspaceDir) {
    super("Recipes configuration", workspaceDir, "Recipes file");
  }
}
