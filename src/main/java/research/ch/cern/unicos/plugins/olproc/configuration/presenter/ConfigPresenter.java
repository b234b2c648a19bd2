/*
 * Opens the configuration window filled with the macros of config.xml in the session's workspace
 * directory, and hides it or reads its macros on request. The file is read through
 * XMLFileUtilities. A missing file gives an empty table without a message; an unreadable one is
 * logged as a warning and also gives an empty table.
 */
package research.ch.cern.unicos.plugins.olproc.configuration.presenter;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.service.XMLFileUtilities;
import research.ch.cern.unicos.plugins.olproc.common.session.ResourceAwareSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.configuration.view.ConfigView;
import research.ch.cern.unicos.plugins.olproc.configuration.view.IConfigView;
import research.ch.cern.unicos.plugins.olproc.generated.config.Config;
import research.ch.cern.unicos.userreport.UserReportGenerator;

/**
 * Drives the configuration window, filled with the macros of the workspace's config.xml.
 */
@Named
public class ConfigPresenter implements IConfigPresenter {

  /**
   * Looked up directly inside the workspace directory.
   */
  private static final String CONFIG_FILE = "config.xml";

  @Inject
  private XMLFileUtilities xmlFileUtilities;
  @Inject
  private ResourceAwareSessionDataStorage sessionDataStorage;
  @Inject
  private IOlprocEventHandler eventHandler;

  @Override
  public IConfigView present() {
    IConfigView view = new ConfigView();
    // Loaded once, when the window is created; this view does not see later changes to the file.
    view.loadMacros(loadMacros());
    view.setVisible(true);
    return view;
  }

  /**
   * The macros of the configuration file; none when it is missing or unreadable (then reported).
   */
  private List<Config.Macro.Description> loadMacros() {
    File file = new File(sessionDataStorage.getWorkspaceDir(), CONFIG_FILE);
    // Anything that is not a regular file, such as a missing file or a directory, means no macros
    // and no warning.
    if (!file.isFile()) {
      return Collections.emptyList();
    }
    try {
      Config config = xmlFileUtilities.loadConfig(file.getPath());
      // A file without a macro element gives an empty list.
      return config.getMacro() == null ? Collections.emptyList() : config.getMacro().getDescription();
    } catch (GenericOlprocException e) {
      // Only a warning: the window still opens, just with an empty table.
      eventHandler.handleWarning("Could not read the configuration file " + file, UserReportGenerator.type.DATA, e);
      return Collections.emptyList();
    }
  }

  @Override
  public void hideConfigWindow(IConfigView view) {
    view.setVisible(false);
  }

  @Override
  public List<Config.Macro.Description> getMacros(IConfigView view) {
    // Returns the view's copy of the macros, not a new read of the file.
    return view.getMacros();
  }
}
