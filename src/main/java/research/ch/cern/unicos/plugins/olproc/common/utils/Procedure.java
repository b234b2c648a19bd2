package research.ch.cern.unicos.plugins.olproc.common.utils;

/**
 * An action without arguments or result.
 */
@FunctionalInterface
public interface Procedure {
  void execute();
}
