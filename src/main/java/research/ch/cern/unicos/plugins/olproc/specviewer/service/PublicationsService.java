/*
 * Looks up the DIP, CMW and recipes publication windows of a spec view. Each getter picks one slot
 * of the view's DependantViews entry through a getter and setter reference pair, together with the
 * presenter for that window type. The session storage creates that entry on first use, so each
 * spec view has its own.
 */
package research.ch.cern.unicos.plugins.olproc.specviewer.service;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import research.ch.cern.unicos.plugins.olproc.publication.presenter.IBasePublicationPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.ICmwPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.IDipPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.IRecipesPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.view.IDipCmwView;
import research.ch.cern.unicos.plugins.olproc.publication.view.IPublicationView;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DependantViews;
import research.ch.cern.unicos.plugins.olproc.specviewer.session.SpecViewerSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;

/**
 * Finds the DIP, CMW and recipes windows of a spec view in the session's cache.
 */
public class PublicationsService {
  /**
   * Protected, like the other two presenters, so subclasses can reach them.
   */
  protected final IDipPresenter dipPresenter;
  protected final ICmwPresenter cmwPresenter;
  protected final IRecipesPresenter recipesPresenter;
  private final SpecViewerSessionDataStorage sessionDataStorage;

  public PublicationsService(IDipPresenter dipPresenter, ICmwPresenter cmwPresenter, IRecipesPresenter recipesPresenter,
      SpecViewerSessionDataStorage sessionDataStorage) {
    this.dipPresenter = dipPresenter;
    this.cmwPresenter = cmwPresenter;
    this.recipesPresenter = recipesPresenter;
    this.sessionDataStorage = sessionDataStorage;
  }

  public Optional<IDipCmwView> getDipView(ISpecViewerViewBase view) {
    // The method references choose the slot: the getter reads the DIP window and the setter stores
    // one, both on the same DependantViews entry.
    return getDependantView(view, DependantViews::getDipView, dipPresenter, DependantViews::setDipView);
  }

  public Optional<IDipCmwView> getCmwView(ISpecViewerViewBase view) {
    return getDependantView(view, DependantViews::getCmwView, cmwPresenter, DependantViews::setCmwView);
  }

  public Optional<IPublicationView> getRecipesView(ISpecViewerViewBase view) {
    return getDependantView(view, DependantViews::getRecipesView, recipesPresenter, DependantViews::setRecipesView);
  }

  /**
   * The cached window of the view, if any; subclasses may make it when missing.
   */
  protected <E extends IPublicationView> Optional<E> getDependantView(ISpecViewerViewBase view,
      Function<DependantViews, Optional<E>> getViewFromCache, IBasePublicationPresenter<E> presenter,
      BiConsumer<DependantViews, E> storeInCache) {
    // Only the cache is read here; the presenter and storeInCache are left for overriding classes.
    return getViewFromCache.apply(getDependantViews(view));
  }

  protected DependantViews getDependantViews(ISpecViewerViewBase view) {
    // Never null: the storage makes an entry for a view it has not seen before.
    return sessionDataStorage.getDependantViews(view);
  }
}
