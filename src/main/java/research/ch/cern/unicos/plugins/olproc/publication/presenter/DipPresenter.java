/*
 * Binds the shared DIP/CMW presenter logic to windows titled "DIP configuration"; publications and
 * configurations paths and the preview come from DipCmwPresenter.
 */
package research.ch.cern.unicos.plugins.olproc.publication.presenter;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.generator.services.PreviewGenerator;

/**
 * Drives the DIP configuration windows.
 */
@Named
public class DipPresenter extends DipCmwPresenter implements IDipPresenter {

  @Inject
  public DipPresenter(PreviewGenerator previewGenerator, IOlprocEventHandler eventHandler) {
    super(previewGenerator, eventHandler, "DIP configuration");
  }
}
