/*
 * Contract for every hint source: given a request, return the hints that match it, or an empty
 * list; CodeCompletion merges results across providers.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.CodeHint;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;

public interface HintsProvider {

   List<CodeHint> getMatchingHints(TemplateCodeCompletionHintRequest request);

}
