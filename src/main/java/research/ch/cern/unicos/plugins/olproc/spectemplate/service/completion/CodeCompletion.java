/*
 * Collects completion hints for the last typed word from one of two injected provider lists, one
 * for tables and one for scripts, and wraps them in a CodeCompletionHintsDTO. Each entry method
 * picks its list, then getHintsForProvidersList asks every provider in list order and joins their
 * results into one flat list. Each provider's CodeHint objects are turned into CodeCompletionHint
 * objects. A blank word skips all providers.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang.StringUtils;

import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHint;
import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHintsDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.HintsProvider;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.ScriptHintProvider;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.TableHintProvider;

@Named
public class CodeCompletion {

   /**
    * The order of each list decides the order of the returned hints, because results are
    * concatenated without sorting or removing duplicates.
    */
   private final List<TableHintProvider> tableHintProviders;
   private final List<ScriptHintProvider> scriptHintProviders;

   @Inject
   public CodeCompletion(List<TableHintProvider> tableHintProviders, List<ScriptHintProvider> scriptHintProviders) {
      this.tableHintProviders = tableHintProviders;
      this.scriptHintProviders = scriptHintProviders;
   }

   CodeCompletionHintsDTO getScriptHints(TemplateCodeCompletionHintRequest request) {
      return new CodeCompletionHintsDTO(getHintsForProvidersList(scriptHintProviders, request));
   }

   CodeCompletionHintsDTO getTableHints(TemplateCodeCompletionHintRequest request) {
      return new CodeCompletionHintsDTO(getHintsForProvidersList(tableHintProviders, request));
   }

   private <T extends HintsProvider> List<CodeCompletionHint> getHintsForProvidersList(List<T> providers,
                                                                                       TemplateCodeCompletionHintRequest request) {
      // Null, empty or whitespace-only words return an empty list before any provider runs, so
      // providers never see such a word through this path.
      if (StringUtils.isBlank(request.getLastTypedWord())) {
         return Collections.emptyList();
      }

      // Hints of the first provider come first, then those of the second, and so on; two providers
      // returning the same hint give two entries.
      return providers.stream().map(provider -> getHintsForProvider(provider, request)).flatMap(Collection::stream)
                      .collect(Collectors.toList());
   }

   private List<CodeCompletionHint> getHintsForProvider(HintsProvider provider,
                                                        TemplateCodeCompletionHintRequest request) {
      // Formatting with "%s" yields the description's string form, so a null description becomes
      // the text "null" rather than failing.
      return provider.getMatchingHints(request).stream()
                     .map(codeHint -> new CodeCompletionHint(codeHint.getKeyword(),
                                                             String.format("%s", codeHint.getDescription())))
                     .collect(Collectors.toList());
   }

}
