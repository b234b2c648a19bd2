/*
 * Keeps a single global variables window per presenter, built on the first present call and reused
 * after; the other calls act on whichever view is passed in, not on the kept one.
 */
package research.ch.cern.unicos.plugins.olproc.globalvariable.presenter;

import java.util.List;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.globalvariable.view.GlobalVariableView;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.view.IVariableView;

/**
 * Drives the global variables window, made on the first present and shown again after.
 */
@Named
public class GlobalVariablePresenter implements IGlobalVariablePresenter {

  private IVariableView view;

  @Override
  public IVariableView present() {
    // Built only once, and closing the window only hides it, so its rows are still there at the
    // next present.
    if (view == null) {
      view = new GlobalVariableView();
    }
    view.show();
    return view;
  }

  @Override
  public void hide(IVariableView view) {
    view.hide();
  }

  @Override
  public void loadData(IVariableView view, List<VariableDTO> variables) {
    view.loadVariables(variables);
  }

  @Override
  public List<VariableDTO> getVariables(IVariableView view) {
    return view.getVariables();
  }
}
