/*
 * Base class for providers whose hints apply only after a fixed prefix. A word that starts with
 * the prefix has it removed, and the rest goes to getHintsForWord; any other word gives an empty
 * list.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers;

import java.util.Collections;
import java.util.List;

import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.CodeHint;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;

public abstract class AbstractPrefixedProvider implements HintsProvider {

   @Override
   public List<CodeHint> getMatchingHints(TemplateCodeCompletionHintRequest request) {
      String lastTyped = request.getLastTypedWord();
      // With prefix "#", the word "#AB" passes "AB" on, while "AB" alone returns nothing.
      if (lastTyped.startsWith(getPrefix())) {
         String name = lastTyped.substring(getPrefix().length());
         return getHintsForWord(name, request);
      }
      return Collections.emptyList();
   }

   protected abstract List<CodeHint> getHintsForWord(String word, TemplateCodeCompletionHintRequest request);

   protected abstract String getPrefix();

   /**
    * By default the suffix equals the prefix, so names are wrapped as prefix + name + prefix
    * unless a subclass overrides this.
    */
   protected String getSuffix() {
      return getPrefix();
   }
}
