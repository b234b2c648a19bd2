package research.ch.cern.unicos.plugins.olproc.generator.services;

/**
 * Base of the services that run a preview generation in the background.
 */
public abstract class AbstractPreviewService {

  protected final PreviewGenerator previewGenerator;

  protected AbstractPreviewService(PreviewGenerator previewGenerator) {
    this.previewGenerator = previewGenerator;
  }

  /**
   * Stops the generations running now.
   */
  public void interruptPreviewGeneration() {
    previewGenerator.interrupt();
  }
}
