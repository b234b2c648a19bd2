/*
 * Prepares completion requests with data read from the global-variable and configuration
 * presenters, then passes them to CodeCompletion. Table requests get the current global variables,
 * and script requests also get the configured macros. Both views are stored in fields that start
 * as null, so initialize must run before any request is handled. loadVariables and
 * getGlobalVariables work on the same global-variable view.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion;

import java.util.List;

import javax.inject.Inject;

import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHintsDTO;
import research.ch.cern.unicos.plugins.olproc.configuration.presenter.IConfigPresenter;
import research.ch.cern.unicos.plugins.olproc.configuration.view.IConfigView;
import research.ch.cern.unicos.plugins.olproc.generated.config.Config;
import research.ch.cern.unicos.plugins.olproc.globalvariable.presenter.IGlobalVariablePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.view.IVariableView;

public class CodeCompletionService {


   @Inject
   private CodeCompletion codeCompletion;

   @Inject
   private IConfigPresenter configPresenter;

   @Inject
   private IGlobalVariablePresenter globalVariablePresenter;
   /**
    * Set by showGlobalVariables, and replaced each time that method runs; read when filling
    * requests, loading variables and listing them.
    */
   private IVariableView globalVariableView;
   /**
    * Set only in initialize; used for every macro lookup.
    */
   private IConfigView configView;


   /**
    * Only global variables are added here, so the request's macros stay as the caller supplied
    * them.
    */
   public CodeCompletionHintsDTO getTableCodeCompletionHints(TemplateCodeCompletionHintRequest request) {
      setGlobalVariablesInRequest(request);
      return codeCompletion.getTableHints(request);
   }

   /**
    * Macros must be set before hints are computed, because MacrosProvider reads them from the
    * request.
    */
   public CodeCompletionHintsDTO getScriptCodeCompletionHints(TemplateCodeCompletionHintRequest request) {
      setMacrosInRequest(request);
      setGlobalVariablesInRequest(request);
      return codeCompletion.getScriptHints(request);
   }

   private void setMacrosInRequest(TemplateCodeCompletionHintRequest request) {
      request.setMacros(configPresenter.getMacros(configView));
   }

   private void setGlobalVariablesInRequest(TemplateCodeCompletionHintRequest request) {
      request.setGlobalVariables(globalVariablePresenter.getVariables(globalVariableView));
   }

   /**
    * Each view is created by present() and then hidden, leaving both fields set without the
    * windows staying shown.
    */
   public void initialize() {
      showGlobalVariables();
      globalVariablePresenter.hide(globalVariableView);

      configView = configPresenter.present();
      configPresenter.hideConfigWindow(configView);
   }

   /**
    * A second call stores a fresh view, so later loads and reads go to the new view, not the
    * previous one.
    */
   public void showGlobalVariables() {
      globalVariableView = globalVariablePresenter.present();
   }

   /**
    * Data loaded here is what later requests and getGlobalVariables read back, since all use
    * globalVariableView.
    */
   public void loadVariables(List<VariableDTO> globalVariables) {
      globalVariablePresenter.loadData(globalVariableView, globalVariables);
   }

   public List<VariableDTO> getGlobalVariables() {
      return globalVariablePresenter.getVariables(globalVariableView);
   }

   public List<Config.Macro.Description> getMacros() {
      return configPresenter.getMacros(configView);
   }
}
