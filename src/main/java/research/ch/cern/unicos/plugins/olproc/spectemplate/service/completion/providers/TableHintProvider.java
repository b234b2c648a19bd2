package research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers;

/**
 * Marker type: CodeCompletion queries its implementations only for table completion requests.
 */
public interface TableHintProvider extends HintsProvider {

}
