package research.ch.cern.unicos.plugins.olproc.publication.presenter;

import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackageInfo;
import research.ch.cern.unicos.plugins.olproc.common.presenter.IWorkspaceAwarePresenter;
import research.ch.cern.unicos.plugins.olproc.generator.dto.PreviewGenerationDTO;
import research.ch.cern.unicos.plugins.olproc.publication.view.IPublicationView;
import research.ch.cern.unicos.plugins.olproc.specviewer.presenter.ISpecViewerPresenterBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;

/**
 * Drives the publication windows of spec views.
 */
public interface IBasePublicationPresenter<T extends IPublicationView> extends IWorkspaceAwarePresenter {

  /**
   * Makes and shows a window for the given spec view.
   */
  T present(ISpecViewerPresenterBase parentPresenter, ISpecViewerViewBase parentView);

  void hide(T view);

  void setUabResource(UABResourcePackageInfo resourcePackageInfo);

  /**
   * Generates in the background the preview of the window's publications file and shows it there.
   */
  void generatePreview(PreviewGenerationDTO dto, T view);

  void interruptPreview(T view);

  void clearNoPrompt(T view);

  String getPublicationsPath(T view);
}
