package research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers;

/**
 * Marker type: CodeCompletion queries its implementations only for script completion requests.
 */
public interface ScriptHintProvider extends HintsProvider {

}
