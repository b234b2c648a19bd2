/*
 * Declares the configuration window, which can be shown or hidden, filled with a list of macros
 * and read back for the macros it holds.
 */
package research.ch.cern.unicos.plugins.olproc.configuration.view;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.generated.config.Config;

/**
 * The configuration window, showing the macros.
 */
public interface IConfigView {

  void setVisible(boolean visible);

  void loadMacros(List<Config.Macro.Description> macros);

  List<Config.Macro.Description> getMacros();
}
