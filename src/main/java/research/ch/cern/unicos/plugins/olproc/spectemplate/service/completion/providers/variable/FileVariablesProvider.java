/*
 * Supplies completion variables read from the external variables file named in the request,
 * wrapping each name in square brackets. The last loaded list is cached together with the path it
 * came from. The file is read again only when a request names a different path. A failed read logs
 * a warning, returns an empty list and forgets the path, so the next request retries the read.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.variable;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.ScriptHintProvider;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.providers.TableHintProvider;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.service.FileVariableLoadService;
import research.ch.cern.unicos.userreport.UserReportGenerator;

/**
 * Provider of the variables coming from the loaded external file.
 */
@Named
public class FileVariablesProvider extends AbstractVariablesProvider implements ScriptHintProvider, TableHintProvider {

    @Inject
    private FileVariableLoadService fileVariableLoadService;

    @Inject
    private IOlprocEventHandler eventHandler;

    /**
     * Variables from the last read; meaningful only together with loadedVariablesFile.
     */
    private List<VariableDTO> storedVariables;

    /**
     * Path that storedVariables came from, or null before any read and after a failed one.
     */
    private String loadedVariablesFile;

    @Override
    protected List<VariableDTO> getVariables(final TemplateCodeCompletionHintRequest request) {
        // Only the path string is compared, so changes to the contents of the same file are not
        // seen until the path changes or a read fails. The request's path must not be null, since
        // equals is called on it.
        if (!request.getFileVariables().equals(loadedVariablesFile)) {
            // The path is recorded before the read because loadNewFromFile resets it to null on
            // failure; assigning it after the read would undo that reset.
            loadedVariablesFile = request.getFileVariables();
            storedVariables = loadNewFromFile(request.getFileVariables());
        }

        return storedVariables;
    }

    private List<VariableDTO> loadNewFromFile(final String fileVariables) {
        try {
            return fileVariableLoadService.loadVariables(fileVariables);
        } catch (final GenericOlprocException e) {
            eventHandler.handleWarning("Error while reading variables input file", UserReportGenerator.type.DATA, e);
            // Forgetting the path makes the next request with the same path try the read again
            // instead of reusing the empty list.
            loadedVariablesFile = null;
            return Collections.emptyList();
        }
    }

    @Override
    protected String getPrefix() {
        return "[";
    }

    @Override
    protected String getSuffix() {
        return "]";
    }

}
