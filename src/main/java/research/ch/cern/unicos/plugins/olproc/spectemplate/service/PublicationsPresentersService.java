/*
 * Coordinates the DIP, CMW and recipes publication presenters for one spec template view, on top
 * of the view lookup inherited from PublicationsService. Each public operation fetches the three
 * dependant views through the inherited getDipView, getCmwView and getRecipesView and acts only on
 * the views that come back present. The current UAB resource and the workspace directory are read
 * from the template session storage and pushed into the presenters before they are used. Paths in
 * a loaded template are made absolute against the workspace before they reach the presenters.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang.StringUtils;

import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackageInfo;
import research.ch.cern.unicos.plugins.olproc.common.presenter.IWorkspaceAwarePresenter;
import research.ch.cern.unicos.plugins.olproc.common.service.WorkspacePathsResolverService;
import research.ch.cern.unicos.plugins.olproc.generator.dto.PreviewGenerationDTO;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.IBasePublicationPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.ICmwPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.IDipCmwPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.IDipPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.IRecipesPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.view.IDipCmwView;
import research.ch.cern.unicos.plugins.olproc.publication.view.IPublicationView;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.ExtendedConfigurationDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.session.SpecTemplateSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DependantViews;
import research.ch.cern.unicos.plugins.olproc.specviewer.service.PublicationsService;
import research.ch.cern.unicos.plugins.olproc.specviewer.session.SpecViewerSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;

@Named
public class PublicationsPresentersService extends PublicationsService {
  @Inject
  private SpecTemplateSessionDataStorage templateSessionDataStorage;
  @Inject
  private ISpecTemplatePresenter specTemplatePresenter;
  @Inject
  private WorkspacePathsResolverService workspacePathsResolverService;

  @Inject
  PublicationsPresentersService(IDipPresenter dipPresenter,
                                ICmwPresenter cmwPresenter,
                                IRecipesPresenter recipesPresenter,
                                SpecViewerSessionDataStorage sessionDataStorage) {
    super(dipPresenter, cmwPresenter, recipesPresenter, sessionDataStorage);
  }

  /**
   * Gives the same resource package to all three presenters; SpecTemplateLoadService calls this on
   * every template load, just before it stores the package as the session's current resource.
   */
  void setUabResourceForDependentPresenters(UABResourcePackageInfo resourcePackageInfo) {
    recipesPresenter.setUabResource(resourcePackageInfo);
    cmwPresenter.setUabResource(resourcePackageInfo);
    dipPresenter.setUabResource(resourcePackageInfo);
  }

  /**
   * Asks the parent for a cached view and always refreshes the presenter's UAB resource from the
   * session. On a cache miss it creates the view with present, hides it at once and stores it in
   * the DependantViews cache of this template view.
   */
  @Override
  protected <E extends IPublicationView> Optional<E> getDependantView(ISpecViewerViewBase specTemplateView,
                                                                      Function<DependantViews, Optional<E>> getViewFromCache,
                                                                      IBasePublicationPresenter<E> presenter,
                                                                      BiConsumer<DependantViews, E> storeInCache) {
    DependantViews dependantViews = getDependantViews(specTemplateView);
    Optional<E> cachedView = super.getDependantView(specTemplateView, getViewFromCache, presenter, storeInCache);
    // The refresh runs before the cache check, so a presenter whose view was cached earlier still
    // picks up a resource set by a later template load.
    presenter.setUabResource(templateSessionDataStorage.getCurrentUABResource());
    if (cachedView.isPresent()) {
      return cachedView;
    }

    E view = presenter.present(specTemplatePresenter, specTemplateView);
    presenter.hide(view);
    storeInCache.accept(dependantViews, view);

    // A null view from present yields an empty Optional, although that null has already been
    // passed to storeInCache.
    return Optional.ofNullable(view);
  }


  /**
   * Builds the DTO part by part; a part whose view is absent stays unset, so a caller can get back
   * an empty ExtendedConfigurationDTO.
   */
  public ExtendedConfigurationDTO getExtendedConfiguration(ISpecTemplateView specTemplateView) {
    ExtendedConfigurationDTO extendedConfiguration = new ExtendedConfigurationDTO();

    // setDip receives the configurations path first and the publications path second.
    getDipView(specTemplateView)
        .ifPresent(iDipView -> setExtendedConfigurationPart(dipPresenter,
            iDipView,
            extendedConfiguration::setDip));

    getCmwView(specTemplateView)
        .ifPresent(iCmwView -> setExtendedConfigurationPart(cmwPresenter,
            iCmwView,
            extendedConfiguration::setCmw));

    getRecipesView(specTemplateView)
        .ifPresent(iRecipesView -> extendedConfiguration.setRecipes(
            recipesPresenter.getPublicationsPath(iRecipesView)));

    return extendedConfiguration;
  }

  /**
   * The BiConsumer gets the configurations path as its first argument and the publications path as
   * its second, so every target setter must take them in that order.
   */
  private <E extends IDipCmwView> void setExtendedConfigurationPart(IDipCmwPresenter<E> presenter, E view, BiConsumer<String, String> function) {
    function.accept(presenter.getConfigurationsPath(view), presenter.getPublicationsPath(view));
  }

  /**
   * The cache is keyed by template view, so each open template keeps its own set of dependant
   * views.
   */
  protected DependantViews getDependantViews(ISpecViewerViewBase specTemplateView) {
    return templateSessionDataStorage.getDependantViews(specTemplateView);
  }

  public void interruptPreviewGeneration(ISpecTemplateView specTemplateView) {
    getDipView(specTemplateView).ifPresent(dipPresenter::interruptPreview);
    getCmwView(specTemplateView).ifPresent(cmwPresenter::interruptPreview);
    getRecipesView(specTemplateView).ifPresent(recipesPresenter::interruptPreview);
  }

  public void generatePreview(PreviewGenerationDTO previewGenerationDTO, ISpecTemplateView specTemplateView) {
    // Workspace directories are set on all three presenters before any preview starts, including
    // presenters whose preview is then skipped.
    setWorkspaces(Arrays.asList(dipPresenter, cmwPresenter, recipesPresenter));

    // Views with a blank publications path are filtered out, so a template that has no DIP
    // publications produces no DIP preview.
    getDipView(specTemplateView).filter(this::dataNotEmpty).ifPresent(iDipView -> dipPresenter.generatePreview(previewGenerationDTO, iDipView));
    getCmwView(specTemplateView).filter(this::dataNotEmpty).ifPresent(iCmwView -> cmwPresenter.generatePreview(previewGenerationDTO, iCmwView));
    getRecipesView(specTemplateView).filter(this::dataNotEmpty).ifPresent(iRecipesView -> recipesPresenter.generatePreview(previewGenerationDTO, iRecipesView));
  }

  /**
   * isNotBlank treats null, an empty string and whitespace alone as no data.
   */
  private boolean dataNotEmpty(IPublicationView view) {
    return StringUtils.isNotBlank(view.getPublicationsPath());
  }

  private void setWorkspaces(List<IWorkspaceAwarePresenter> workspaceAwarePresenters) {
    for (IWorkspaceAwarePresenter presenter : workspaceAwarePresenters) {
      presenter.setWorkspaceDir(templateSessionDataStorage.getWorkspaceDir());
    }
  }

  public void load(String workspacePath, TemplateDTO configuration, ISpecTemplateView specTemplateView) {
    // The DIP publications and configurations paths come from the template's extended
    // configuration and are made absolute before loading.
    getDipView(specTemplateView)
        .ifPresent(iDipView -> loadToPresenter(dipPresenter,
            iDipView,
            workspacePath,
            configuration.getExtendedConfiguration().getDipPublications(),
            configuration.getExtendedConfiguration().getDipConfigurations()
        ));

    getCmwView(specTemplateView)
        .ifPresent(iCmwView -> loadToPresenter(cmwPresenter,
            iCmwView,
            workspacePath,
            configuration.getExtendedConfiguration().getCmwPublications(),
            configuration.getExtendedConfiguration().getCmwConfigurations()
        ));

    // Recipes have only a publications path, so they skip loadToPresenter and get a single
    // resolved path.
    getRecipesView(specTemplateView)
        .ifPresent(iRecipesView -> recipesPresenter.load(iRecipesView,
            getAbsolutePath(workspacePath, configuration.getExtendedConfiguration().getRecipes())));
  }

  private <E extends IDipCmwView> void loadToPresenter(IDipCmwPresenter<E> presenter,
                                                       E view,
                                                       String workspacePath,
                                                       String publicationsPath,
                                                       String configurationsPath) {
    String absolutePublicationsPath = getAbsolutePath(workspacePath, publicationsPath);
    String absoluteConfigurationsPath = getAbsolutePath(workspacePath, configurationsPath);
    presenter.load(view, absolutePublicationsPath, absoluteConfigurationsPath);
  }

  /**
   * Absolute paths are returned unchanged. Relative ones, such as "pub/dip.xml", are joined to
   * workspacePath by the resolver service. A null path makes Paths.get throw NullPointerException.
   */
  private String getAbsolutePath(String workspacePath, String path) {
    if (!Paths.get(path).isAbsolute()) {
      return workspacePathsResolverService.getFullFilePath(workspacePath, path);
    }

    return path;
  }

  /**
   * Resets each view that is present through its presenter's clearNoPrompt.
   */
  public void clear(ISpecTemplateView specTemplateView) {
    getDipView(specTemplateView).ifPresent(dipPresenter::clearNoPrompt);
    getCmwView(specTemplateView).ifPresent(cmwPresenter::clearNoPrompt);
    getRecipesView(specTemplateView).ifPresent(recipesPresenter::clearNoPrompt);
  }
}
