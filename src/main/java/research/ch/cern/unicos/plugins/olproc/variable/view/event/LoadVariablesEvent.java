package research.ch.cern.unicos.plugins.olproc.variable.view.event;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/**
 * Event to show a list of variables.
 */
@Getter
@AllArgsConstructor
public class LoadVariablesEvent {
  private final List<VariableDTO> variables;
}
