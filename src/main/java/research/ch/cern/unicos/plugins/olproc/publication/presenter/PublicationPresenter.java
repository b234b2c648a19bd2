/*
 * Makes publication windows and fills their preview from a background task that reads the
 * publications file and runs it through the generator's reference replacement. Relative paths
 * resolve against the workspace from setWorkspaceDir, and the text returns on the Swing event
 * thread. One preview is tracked per window; a new request or interruptPreview cancels it.
 */
package research.ch.cern.unicos.plugins.olproc.publication.presenter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackageInfo;
import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.generator.dto.PreviewGenerationDTO;
import research.ch.cern.unicos.plugins.olproc.generator.services.AbstractPreviewService;
import research.ch.cern.unicos.plugins.olproc.generator.services.PreviewGenerator;
import research.ch.cern.unicos.plugins.olproc.publication.view.IPublicationView;
import research.ch.cern.unicos.plugins.olproc.publication.view.PublicationView;
import research.ch.cern.unicos.plugins.olproc.specviewer.presenter.ISpecViewerPresenterBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;
import research.ch.cern.unicos.userreport.UserReportGenerator;

/**
 * Base of the publication presenters: makes the windows and previews their publications file, whose
 * references are replaced, in the background.
 */
public abstract class PublicationPresenter<T extends IPublicationView> extends AbstractPreviewService
    implements IBasePublicationPresenter<T> {

  private final IOlprocEventHandler eventHandler;
  /**
   * At most one preview future per window; a finished entry stays until it is replaced or removed
   * by interruptPreview.
   */
  private final Map<T, Future<?>> previews = new HashMap<>();
  /**
   * Null until set; while null, relative publications paths are used as they are.
   */
  private String workspaceDir;
  private UABResourcePackageInfo uabResource;

  protected PublicationPresenter(PreviewGenerator previewGenerator, IOlprocEventHandler eventHandler) {
    super(previewGenerator);
    this.eventHandler = eventHandler;
  }

  /**
   * A new window; its file choosers open at the workspace.
   */
  protected abstract T createView();

  protected String getWorkspaceDir() {
    return workspaceDir;
  }

  protected static PublicationView publicationView(IPublicationView view) {
    return (PublicationView) view;
  }

  @Override
  public T present(ISpecViewerPresenterBase parentPresenter, ISpecViewerViewBase parentView) {
    T view = createView();
    view.show();
    return view;
  }

  @Override
  public void hide(T view) {
    publicationView(view).hide();
  }

  @Override
  public void setWorkspaceDir(String workspaceDir) {
    this.workspaceDir = workspaceDir;
  }

  @Override
  public void setUabResource(UABResourcePackageInfo resourcePackageInfo) {
    this.uabResource = resourcePackageInfo;
  }

  @Override
  public void generatePreview(PreviewGenerationDTO dto, T view) {
    Path path = Paths.get(view.getPublicationsPath());
    // With workspace /ws, a path of pub.xml becomes /ws/pub.xml; an absolute path, or any path
    // while no workspace is set, is used unchanged.
    Path fullPath = path.isAbsolute() || workspaceDir == null ? path : Paths.get(workspaceDir).resolve(path);
    // Runs on the common fork-join pool, so reading the file never blocks the calling thread.
    CompletableFuture<String> preview = CompletableFuture.supplyAsync(() -> preview(fullPath, dto));
    Future<?> previous = previews.put(view, preview);
    if (previous != null) {
      // Cancelling a CompletableFuture does not stop its task but completes it exceptionally, so
      // the old result is not shown unless it had already finished.
      previous.cancel(true);
    }
    // The window is updated only on the event thread; a read failure still arrives here as the
    // error text that preview returns.
    preview.thenAccept(text -> SwingUtilities.invokeLater(() -> publicationView(view).setPreview(text)));
  }

  private String preview(Path path, PreviewGenerationDTO dto) {
    try {
      return previewGenerator.replaceReferences(Files.readString(path), dto);
    } catch (IOException e) {
      String message = "Could not read the publications file " + path;
      // Reported and also returned, so the window shows the message and exception in place of a
      // preview.
      eventHandler.handleError(message, UserReportGenerator.type.DATA, e);
      return message + ": " + e;
    }
  }

  @Override
  public void interruptPreview(T view) {
    Future<?> preview = previews.remove(view);
    if (preview != null) {
      preview.cancel(true);
    }
    // Besides this window's future, the base service is also asked to interrupt its preview
    // generation.
    interruptPreviewGeneration();
  }

  @Override
  public void clearNoPrompt(T view) {
    publicationView(view).clear();
  }

  @Override
  public String getPublicationsPath(T view) {
    return view.getPublicationsPath();
  }
}
