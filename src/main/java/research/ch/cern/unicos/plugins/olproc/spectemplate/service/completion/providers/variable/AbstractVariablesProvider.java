/*
 * Turns the variables each subclass supplies through getVariables into completion hints for the
 * word being typed. Only variables whose names start with the typed text are kept. Each kept
 * variable becomes a hint that inserts the subclass prefix, the name, the subclass suffix and a
 * trailing space, and is described as the name, a colon and the variable's comment.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.variable;

import java.util.List;
import java.util.stream.Collectors;

import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.CodeHint;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.AbstractPrefixedProvider;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/**
 * Provider of the variables to be offered in autocompletion mechanism
 */
public abstract class AbstractVariablesProvider extends AbstractPrefixedProvider {

    @Override
    protected List<CodeHint> getHintsForWord(final String name, final TemplateCodeCompletionHintRequest request) {
        return getMatchingVariables(name, request);
    }

    /**
     * Called on every hint request; a subclass may build the list fresh or return a cached one.
     */
    protected abstract List<VariableDTO> getVariables(TemplateCodeCompletionHintRequest request);

    private List<CodeHint> getMatchingVariables(final String lastTyped, final TemplateCodeCompletionHintRequest request) {
        return transformVariablesIntoHints(lastTyped, getVariables(request));
    }

    private List<CodeHint> transformVariablesIntoHints(final String lastTyped, final List<VariableDTO> variables) {
        // The startsWith match is case-sensitive, and an empty typed word keeps every variable.
        // For example, a variable FLOW with comment "Inlet" in the file provider yields inserted
        // text "[FLOW] " and description "FLOW:Inlet".
        return variables.stream()
                        .filter(variable -> variable.getName()
                                                    .startsWith(lastTyped))
                        .map(variable -> new CodeHint(getPrefix() + variable.getName() + getSuffix() + " ",
                                                      variable.getName() + ":" + variable.getComment()))
                        .collect(Collectors.toList());
    }

}
