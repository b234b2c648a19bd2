package research.ch.cern.unicos.plugins.olproc.variable.view;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/**
 * A window holding a list of variables the user edits.
 */
public interface IVariableView {

  void show();

  void hide();

  void loadVariables(List<VariableDTO> variables);

  List<VariableDTO> getVariables();
}
