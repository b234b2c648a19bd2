/*
 * Binds the shared DIP/CMW presenter logic to windows titled "CMW configuration"; publications and
 * configurations paths and the preview all come from DipCmwPresenter.
 */
package research.ch.cern.unicos.plugins.olproc.publication.presenter;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.generator.services.PreviewGenerator;

/**
 * Drives the CMW configuration windows.
 */
@Named
public class CmwPresenter extends DipCmwPresenter implements ICmwPresenter {

  @Inject
  public CmwPresenter(PreviewGenerator previewGenerator, IOlprocEventHandler eventHandler) {
    super(previewGenerator, eventHandler, "CMW configuration");
  }
}
