/*
 * Offers the global variables carried by the completion request, with a dollar sign put before
 * each name. Nothing is cached, so each request's list is used exactly as given.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.variable;

import java.util.List;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.ScriptHintProvider;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.TableHintProvider;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/**
 * Provider of the variables defined and used as global.
 */
@Named
public class GlobalVariablesProvider extends AbstractVariablesProvider implements ScriptHintProvider, TableHintProvider {

    @Override
    protected List<VariableDTO> getVariables(final TemplateCodeCompletionHintRequest request) {
        return request.getGlobalVariables();
    }

    /**
     * No suffix is overridden here, so the inserted text ends with whatever suffix
     * AbstractPrefixedProvider supplies.
     */
    @Override
    protected String getPrefix() {
        return "$";
    }

}
