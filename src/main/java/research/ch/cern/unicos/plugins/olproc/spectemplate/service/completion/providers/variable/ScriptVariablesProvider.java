/*
 * Finds the variables declared in the request's script text with a regular expression and offers
 * them as hints wrapped in curly braces. Every request scans the script again, and nothing is kept
 * between calls.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.variable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.TableHintProvider;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableType;

/**
 * Provider of the variables from the scripts
 */
@Named
public class ScriptVariablesProvider extends AbstractVariablesProvider implements TableHintProvider {

    private static final String VALUE_PATTERN = "(?:\\d+|\\d+\\.\\d+|\"\\w+\")"; // integer, decimal number or quoted word

    /**
     * Matches one of the words int, float or string, then whitespace, and captures the following
     * name. An optional "= value" and comma may follow the name. Only the first name after a type
     * word is captured: in "int a = 1, b" only a is found, because no type word comes before b.
     */
    private final Pattern variableDeclarationPattern = Pattern.compile("\\b(?:int|float|string)\\s+(?:(\\w+)(?:\\s*=\\s*" + VALUE_PATTERN + ")?,?)");

    @Override
    protected List<VariableDTO> getVariables(final TemplateCodeCompletionHintRequest request) {
        final List<VariableDTO> scriptVariables = new ArrayList<>();
        final Matcher matcher = variableDeclarationPattern.matcher(request.getScriptContent());
        while (matcher.find()) {
            // Each match adds an entry, so a name declared twice produces two hints. Every entry
            // is typed STRING with an empty comment, so its hint description reads "name:".
            scriptVariables.add(new VariableDTO(matcher.group(1), VariableType.STRING, "", ""));
        }

        return scriptVariables;
    }

    @Override
    protected String getPrefix() {
        return "{";
    }

    @Override
    protected String getSuffix() {
        return "}";
    }

}
