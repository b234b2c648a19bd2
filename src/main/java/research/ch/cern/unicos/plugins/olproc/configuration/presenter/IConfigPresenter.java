package research.ch.cern.unicos.plugins.olproc.configuration.presenter;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.configuration.view.IConfigView;
import research.ch.cern.unicos.plugins.olproc.generated.config.Config;

/**
 * Drives the configuration window, which holds the macros of the workspace's configuration file.
 */
public interface IConfigPresenter {

  IConfigView present();

  void hideConfigWindow(IConfigView view);

  List<Config.Macro.Description> getMacros(IConfigView view);
}
