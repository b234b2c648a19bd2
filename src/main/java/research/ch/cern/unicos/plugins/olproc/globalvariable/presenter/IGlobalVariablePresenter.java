package research.ch.cern.unicos.plugins.olproc.globalvariable.presenter;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.view.IVariableView;

/**
 * Drives the global variables window.
 */
public interface IGlobalVariablePresenter {

  /**
   * Shows the window; it is made once and then the same one is shown again.
   */
  IVariableView present();

  void hide(IVariableView view);

  void loadData(IVariableView view, List<VariableDTO> variables);

  List<VariableDTO> getVariables(IVariableView view);
}
