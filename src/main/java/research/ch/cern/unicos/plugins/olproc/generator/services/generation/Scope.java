package research.ch.cern.unicos.plugins.olproc.generator.services.generation;

import java.util.HashMap;
import java.util.Map;

/**
 * The variables declared in a block; the variables of the enclosing blocks are visible too.
 */
final class Scope {

  /** A declared variable: its type (int, float or string) and its value (Long, Double or String). */
  static final class Variable {
    final String type;
    Object value;

    Variable(String type, Object value) {
      this.type = type;
      this.value = value;
    }
  }

  private final Scope parent;
  private final Map<String, Variable> variables = new HashMap<>();

  Scope(Scope parent) {
    this.parent = parent;
  }

  /** The visible variable of that name, or null. */
  Variable find(String name) {
    for (Scope scope = this; scope != null; scope = scope.parent) {
      Variable variable = scope.variables.get(name);
      if (variable != null) {
        return variable;
      }
    }
    return null;
  }

  void declare(String name, Variable variable) {
    variables.put(name, variable);
  }

  /** The texts of the values of all visible variables, by name. */
  Map<String, String> texts() {
    Map<String, String> texts = parent == null ? new HashMap<>() : parent.texts();
    variables.forEach((name, variable) -> texts.put(name, ScriptOperations.text(variable.value)));
    return texts;
  }
}
