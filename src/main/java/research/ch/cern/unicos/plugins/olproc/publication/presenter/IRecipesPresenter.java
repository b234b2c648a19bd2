/*
 * Publication presenter for recipes windows, whose single path field load sets.
 */
package research.ch.cern.unicos.plugins.olproc.publication.presenter;

import research.ch.cern.unicos.plugins.olproc.publication.view.IPublicationView;

public interface IRecipesPresenter extends IBasePublicationPresenter<IPublicationView> {

  void load(IPublicationView view, String recipesPath);
}
