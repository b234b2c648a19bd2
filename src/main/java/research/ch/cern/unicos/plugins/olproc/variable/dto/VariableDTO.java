package research.ch.cern.unicos.plugins.olproc.variable.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A named value: a global variable of the template, or one of a variables file.
 */
@Getter
@AllArgsConstructor
public class VariableDTO {
  private final String name;
  private final VariableType type;
  private final String value;
  private final String comment;
}
