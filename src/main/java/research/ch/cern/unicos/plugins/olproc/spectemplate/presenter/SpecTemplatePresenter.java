/*
 * Drives the spec template editor. present() builds a SpecTemplateView, gives it a
 * CodeCompletionService of its own and loads the base resource package's device types into it. The
 * view then calls back into the other methods, which pass each request to SpecTemplateService, the
 * publication presenters or the completion service and write the results back into the view.
 * Session state lives in the shared SpecTemplateSessionDataStorage, including the workspace
 * directory, the current resource package and copied rows. Global variables and macros live in the
 * per-view completion service, so any method that looks that service up needs a view created by
 * present().
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.presenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

import research.ch.cern.unicos.plugins.olproc.common.dto.ButtonTableStatusDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackage;
import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackageInfo;
import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHintsDTO;
import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.service.ResourceCompareService;
import research.ch.cern.unicos.plugins.olproc.common.service.WorkspacePathsResolverService;
import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.generator.dto.PreviewGenerationDTO;
import research.ch.cern.unicos.plugins.olproc.generator.services.generation.helper.GenerationException;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.IBasePublicationPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.ICmwPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.IDipPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.presenter.IRecipesPresenter;
import research.ch.cern.unicos.plugins.olproc.publication.view.IPublicationView;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.ExtendedConfigurationDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateTableDataDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.PublicationsPresentersService;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.SpecTemplateService;
import research.ch.cern.unicos.plugins.olproc.spectemplate.service.completion.CodeCompletionService;
import research.ch.cern.unicos.plugins.olproc.spectemplate.session.SpecTemplateSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.SpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.LoadSpecsDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.presenter.SpecViewerPresenterBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.service.PublicationsService;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.userreport.UserReportGenerator.type;
import research.ch.cern.unicos.utilities.BaseDeviceTypeFactory;
import research.ch.cern.unicos.utilities.specs.CouldNotOpenSpecsException;

@Named
public class SpecTemplatePresenter extends SpecViewerPresenterBase implements ISpecTemplatePresenter {
  
  @Inject
  private AutowireCapableBeanFactory beanFactory;
  
  @Inject
  private IOlprocEventHandler eventHandler;
  
  @Inject
  private SpecTemplateSessionDataStorage templateSessionDataStorage;
  
  @Inject
  private SpecTemplateService specTemplateService;
  
  @Inject
  private WorkspacePathsResolverService workspacePathsResolverService;
  
  @Inject
  private IDipPresenter dipPresenter;
  
  @Inject
  private ICmwPresenter cmwPresenter;
  
  @Inject
  private IRecipesPresenter recipesPresenter;
  
  @Inject
  private PublicationsPresentersService publicationsPresentersService;
  
  @Inject
  private ResourceCompareService resourceCompareService;
  
  /**
   * Holds one completion service per view and is filled only in present(). For any other view get
   * returns null, so every method below that calls get on this map would throw a
   * NullPointerException. Lookup relies on the view's equals and hashCode.
   */
  private Map<ISpecTemplateView , CodeCompletionService> codeCompletionServices = new HashMap<>();
  
  @Override
  public ISpecTemplateView present() {
    // The service is created with new rather than by the container, so autowireBean must fill its
    // injected fields before it is used.
    CodeCompletionService codeCompletionService = new CodeCompletionService();
    beanFactory.autowireBean(codeCompletionService);

    SpecTemplateView specTemplateView = new SpecTemplateView(this);
    specTemplateView.loadSpecsTemplateData(getConfigurationForBaseResources());
    // Makes the base package current so that updateButtons shows its description and version.
    templateSessionDataStorage.setBaseAsCurrent();
    updateButtons(specTemplateView);
    // Registered before initializeVariables and clearGlobalVariables, which both look the service
    // up in this map; placing this after them would make them hit a null entry.
    codeCompletionServices.put(specTemplateView, codeCompletionService);
    specTemplateView.setVisible(true);

    initializeVariables(specTemplateView);
    clearGlobalVariables(specTemplateView);

    return specTemplateView;
  }
  
  /**
   * Builds the view data for the base resource package with no global variables and a default
   * extended configuration. If the device type factory can't be loaded, the error is reported and
   * a TemplateDTO with no device data is returned instead, so callers always get something to
   * load.
   */
  private TemplateDTO getConfigurationForBaseResources() {
	    UABResourcePackageInfo baseUABResource = templateSessionDataStorage.getBaseUABResource();
	    try {
	      List<TemplateDeviceInstancesData> data = specTemplateService.getCleanDeviceTypeDataForResources(baseUABResource);
	      return new TemplateDTO(data, Collections.emptyList(), new ExtendedConfigurationDTO(), baseUABResource);
	    } catch (BaseDeviceTypeFactory.CouldNotGetDeviceTypeFactoryException e) {
	      eventHandler.handleError("Error while loading device type factory for selected base resources",
	          type.DATA, e);
	      return new TemplateDTO(Collections.emptyList(), Collections.emptyList(), new ExtendedConfigurationDTO(), baseUABResource);
	    }
	  }
  
  /**
   * Returns true only when the user confirms and the service saves without a
   * GenericOlprocException. A declined prompt returns false silently, while a failure is also
   * shown to the user.
   */
  @Override
  public boolean save(String selectedFilePath,
			TemplateTableDataDTO<TableDataStorage> tableData, ISpecTemplateView specTemplateView) {
	    try {
	      // The resolved full path is used only for the confirmation prompt; the service itself
	      // receives the path as selected.
	      String filePath = 
	            workspacePathsResolverService.getFullFilePath(templateSessionDataStorage.getWorkspaceDir(), 
	                  selectedFilePath);
	      if (!specTemplateView.promptUserForConfirmation(filePath)) {
	        return false;
	      }
	      // The view's global variables and the publications' extended configuration are saved
	      // together with the table data.
	      specTemplateService.save(selectedFilePath, tableData, codeCompletionServices.get(specTemplateView).getGlobalVariables(),
	    		  publicationsPresentersService.getExtendedConfiguration(specTemplateView));
	      eventHandler.handleInfoWithPrompt(String.format("File %s saved!", selectedFilePath));
	      return true;
	    } catch (GenericOlprocException e) {
	      eventHandler.handleErrorWithPrompt(e,"Error during save operation");
	      return false;
	    }
  }
  
  @Override
  public void preview(TemplateTableDataDTO<TableDataStorage> tableData, ISpecTemplateView specTemplateView) {
	  specTemplateView.disablePreviewControl();
	  
	  // Starts empty, so a failure to read the file variables is only reported and the preview
	  // still runs without them.
	  List<VariableDTO> fileVariables = Collections.emptyList();
	  try {
		  fileVariables = specTemplateService.getFileVariables(tableData);
	  } catch (GenericOlprocException ex) {
		  eventHandler.handleError(ex.getMessage(), type.DATA, ex);
	  }
	  
	  // One DTO feeds both the template preview and the publication previews. It holds the table
	  // scripts plus the view's global variables and macros.
	  PreviewGenerationDTO previewGenerationDTO = 
			  new PreviewGenerationDTO(tableData.getScripts(),
					  					codeCompletionServices.get(specTemplateView).getGlobalVariables(),
					  					fileVariables,
					  					codeCompletionServices.get(specTemplateView).getMacros());
	  specTemplateService.generatePreview(tableData, previewGenerationDTO, specTemplateView);
	  publicationsPresentersService.generatePreview(previewGenerationDTO, specTemplateView);
  }
  
  @Override
  public void stop(ISpecTemplateView specTemplateView) {
    // Interrupts both generations that preview starts, the template one and the publication ones.
    specTemplateService.interruptPreviewGeneration();
    publicationsPresentersService.interruptPreviewGeneration(specTemplateView);
  }
 
  /**
   * Resets the view: publications, devices and the selected file are cleared, the base package
   * becomes current again, its device types are reloaded and the global variables are emptied.
   */
  @Override
  public void clear(ISpecTemplateView specTemplateView) {
    publicationsPresentersService.clear(specTemplateView);
    specTemplateView.clearExistingDevices();
    specTemplateView.clearSelectedFile();

    templateSessionDataStorage.setBaseAsCurrent();
    
    specTemplateView.loadSpecsTemplateData(getConfigurationForBaseResources());
    updateButtons(specTemplateView);
    clearGlobalVariables(specTemplateView);
  }
  
  @Override
  public void load(String selectedFilePath, ISpecTemplateView specTemplateView) {
    try {
    	// If loadFile throws, nothing below runs and the devices already in the view are not
    	// cleared.
    	TemplateDTO configuration = specTemplateService.loadFile(selectedFilePath, specTemplateView);
      specTemplateView.clearExistingDevices();
      specTemplateView.loadSpecsTemplateData(configuration);
      // The file's global variables replace those held by the view's completion service.
      codeCompletionServices.get(specTemplateView).loadVariables(configuration.getGlobalVariables());
      publicationsPresentersService.load(getSessionStorage().getWorkspaceDir(), configuration, specTemplateView);
      updateButtons(specTemplateView);
    } catch (GenericOlprocException e) {
      eventHandler.handleErrorWithPrompt(e,"Error during load operation");
    }
  }
  
  @Override
  public void browseForTemplate(String selectedFilePath, ISpecTemplateView specTemplateView) {
	  // The dialog opens at the session's workspace directory with the current selection, and its
	  // result goes straight into the view.
	  String selectedSpecs = specTemplateView.showTemplateBrowseDialog(templateSessionDataStorage.getWorkspaceDir(),
		        selectedFilePath);
	  specTemplateView.setSelectedSpecsPath(selectedSpecs);
  }
  
  @Override
  public void browseForVariables(String selectedFilePath, ISpecTemplateView specTemplateView) {
	  String path = specTemplateView.showVariablesBrowseDialog(templateSessionDataStorage.getWorkspaceDir(),
				selectedFilePath);
	  specTemplateView.setSelectedVariablesPath(path);
  }

  @Override
  public void copy(ISpecTemplateView specTemplateView, CopiedDataDTO copiedData) {
    templateSessionDataStorage.setCopiedData(copiedData);
    // Refreshing the buttons right after storing makes them reflect whether copied rows now exist.
    updateButtons(specTemplateView);
  }
  
  @Override
  public void updateButtons(ISpecViewerViewBase specTemplateView) {
    // True when the stored copied data holds at least one table row; the buttons also get the
    // current package's description and version.
    final boolean copiedRowsExist = !getSessionStorage().getCopiedData().getTableData().isEmpty();
    
    final String description = getSessionStorage().getCurrentUABResource().getDescription();
    final String version = getSessionStorage().getCurrentUABResource().getVersion();
    
    specTemplateView.updateButtons(new ButtonTableStatusDTO(copiedRowsExist, description, version));
  }

  @Override
  public void pasteRows(ISpecViewerViewBase specTemplateView) {
    specTemplateView.pasteRows(templateSessionDataStorage.getCopiedData());
  }
  
  @Override
  public void loadScriptContentAndMetadata(String content, CopiedDataDTO metadata, ISpecTemplateView specTemplateView) {
    specTemplateView.loadScriptContentAndMetadata(content, metadata);
  }

  @Override
  public void importSpecs(ISpecTemplateView specTemplateView) {
    // The dialog starts at the workspace directory with no file preselected.
    String path = specTemplateView.showSpecBrowseDialog(getSessionStorage().getWorkspaceDir(), "");
    try {
      LoadSpecsDTO data = specTemplateService.loadSpecs(path);

      String currentResourceName = getSessionStorage().getCurrentUABResource().getDescription();
      String currentResourceVersion = getSessionStorage().getCurrentUABResource().getVersion();

      String loadedResourcesName = data.getResourcesName();
      String loadedResourcesVersion = data.getResourcesVersion();

      UABResourcePackage currentResource = new UABResourcePackage(currentResourceName, currentResourceVersion);
      UABResourcePackage loadedResource = new UABResourcePackage(loadedResourcesName, loadedResourcesVersion);

      // The user is asked only when resourceCompareService reports differing versions; declining
      // returns before anything is loaded into the table.
      if (resourceCompareService.differentResourcesVersion(currentResource, loadedResource)) {
        if (!importConfirmation(specTemplateView, path, currentResource, loadedResource)) {
          return;
        }
      }

      // Each imported device entry is wrapped with an empty map before it goes into the table.
      List<TemplateDeviceInstancesData> dataToLoad = data.getDevicesData().stream()
          .map(deviceData -> new TemplateDeviceInstancesData(deviceData, new HashMap<>())).collect(Collectors.toList());
      specTemplateView.loadTableData(dataToLoad);
    } catch (CouldNotOpenSpecsException e) {
      // A spec that can't be opened is reported as a data error, and the table is left unchanged.
      eventHandler.handleError("Error while import data from spec", type.DATA, e);
    }
  }

/**
 * Returns the user's answer. For path p, loaded package R (1.0) and current R (2.0), the question
 * reads "The SPEC 'p' was created with resource package 'R (1.0)' while the current in use is 'R
 * (2.0)'. Import anyway?"
 */
private boolean importConfirmation(ISpecTemplateView specTemplateView, String path,
		UABResourcePackage current, UABResourcePackage loaded) {
	return specTemplateView
			  .askUser("The SPEC '" + path + 
					  "' was created with resource package '" + loaded.getDescription() + " (" + loaded.getVersion() +
					  ")' while the current in use is '" +  current.getDescription() + " (" + current.getVersion() + ")'."
					  + " Import anyway?");
}
  
  @Override
  public void storeScriptForInstance(ISpecTemplateView specTemplateView, String editedDeviceTypeInstance,
		String editedDeviceTypeName, String editedDeviceTypeScriptArea) {
	    specTemplateView.storeScriptForInstance(editedDeviceTypeInstance, editedDeviceTypeName, editedDeviceTypeScriptArea);
  }
  
  @Override
  public CodeCompletionHintsDTO getTableCodeCompletionHints(ISpecTemplateView specTemplateView, TemplateCodeCompletionHintRequest templateCodeCompletionHintRequest) {
	// Completion hints come from the view's own service, so they see the global variables loaded
	// for that view.
	return codeCompletionServices.get(specTemplateView).getTableCodeCompletionHints(templateCodeCompletionHintRequest);
  }
 
  @Override
  public CodeCompletionHintsDTO getScriptCodeCompletionHints(ISpecTemplateView specTemplateView, TemplateCodeCompletionHintRequest request) {
	return codeCompletionServices.get(specTemplateView).getScriptCodeCompletionHints(request);  
  }
  
  @Override
  public void showGlobalVariables(ISpecTemplateView specTemplateView) {
    // Shows the global variables held by this view's completion service.
    codeCompletionServices.get(specTemplateView).showGlobalVariables();
  }
  
  @Override
  public void displayDip(ISpecTemplateView specTemplateView) {
	  displayPublication(specTemplateView, dipPresenter, publicationsPresentersService::getDipView);
  }
    
  @Override
  public void displayCmw(ISpecTemplateView specTemplateView) {
	  displayPublication(specTemplateView, cmwPresenter, publicationsPresentersService::getCmwView);
  }
  
  @Override
  public void displayRecipes(ISpecTemplateView specTemplateView) {
	  displayPublication(specTemplateView, recipesPresenter, publicationsPresentersService::getRecipesView);
  }
  
  /**
   * Shared by the DIP, CMW and recipes actions. The presenter's workspace directory is set first,
   * then the view is shown only if the getter returns one. With an empty Optional the directory is
   * still set but nothing appears.
   */
  private <T extends IPublicationView> void displayPublication(ISpecTemplateView specTemplateView, 
		  IBasePublicationPresenter<T> presenter, Function<ISpecTemplateView, Optional<T>> viewGetter) {
	  presenter.setWorkspaceDir(getSessionStorage().getWorkspaceDir());
	  viewGetter.apply(specTemplateView).ifPresent(IPublicationView::show);
  }
  
  /**
   * Marks the failing spot in the view and logs it as a program error. For example, device type D,
   * instance 3, code row 5 and column 7 give "<message>. Check for device D for instance in row 3
   * in code row 5 in column 7".
   */
  @Override
  public void displayPreviewError(GenerationException ex, ISpecTemplateView specTemplateView) {
    String deviceTypeName = ex.getDeviceTypeName();
    int scriptCaretColumn = ex.getColumn();
    int scriptCaretRow = ex.getRow();
    int instanceIndex = ex.getDeviceInstanceIndex();
    
    specTemplateView.displayPreviewError(deviceTypeName, instanceIndex, scriptCaretRow, scriptCaretColumn);
    eventHandler.handleError(ex.getMessage() + ". Check for device " + deviceTypeName + " for instance in row "
          + instanceIndex + " in code row " + scriptCaretRow + " in column " + scriptCaretColumn, type.PROGRAM);
  }
  
  @Override
  public void enablePreviewControl(ISpecTemplateView specTemplateView) {
    specTemplateView.enablePreviewControls();
  }

  /**
   * Returning the template storage makes the base class work on the same session data as this
   * class.
   */
  @Override
  protected SpecTemplateSessionDataStorage getSessionStorage() {
    return templateSessionDataStorage;
  }
  
  /**
   * Must run after the view's service is registered in present().
   */
  private void initializeVariables(ISpecTemplateView specTemplateView) {
    codeCompletionServices.get(specTemplateView).initialize();
  }
  
  /**
   * PublicationsPresentersService is returned as the base class's PublicationsService, so
   * base-class publication handling uses the same instance as this presenter.
   */
  protected PublicationsService getPublicationsService() {
    return publicationsPresentersService;
  }

  /**
   * Loading an empty list is how the view's global variables are reset, both in present() and in
   * clear.
   */
  private void clearGlobalVariables(ISpecTemplateView specTemplateView){
    codeCompletionServices.get(specTemplateView).loadVariables(Collections.emptyList());
  }
}
