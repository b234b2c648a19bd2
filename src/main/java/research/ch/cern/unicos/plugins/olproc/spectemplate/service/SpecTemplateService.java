/*
 * Acts as the single service behind the spec template screen, forwarding each screen action to a
 * dedicated collaborator. Device type data comes from SpecViewerService, saving and loading go to
 * the save and load services, and previews go to SpecPreviewService. Variable files are read by
 * FileVariableLoadService and spec files by SpecsLoadService. Its own logic is limited to wrapping
 * device type data for the template table and guarding variable loading against a missing path.
 * All collaborators are field-injected, so an instance made with new instead of by the container
 * has every field null.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang.StringUtils;

import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackageInfo;
import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.generator.dto.PreviewGenerationDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.ExtendedConfigurationDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateTableDataDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.LoadSpecsDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.service.SpecViewerService;
import research.ch.cern.unicos.plugins.olproc.specviewer.service.SpecsLoadService;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.service.FileVariableLoadService;
import research.ch.cern.unicos.utilities.BaseDeviceTypeFactory.CouldNotGetDeviceTypeFactoryException;
import research.ch.cern.unicos.utilities.specs.CouldNotOpenSpecsException;

/**
 * Service that handles the business logic of the spec template screen.
 *
 */
@Named
public class SpecTemplateService {

  /**
   * Field injection: these fields are not final and are filled by the container after
   * construction.
   */
  @Inject
  private SpecViewerService specViewerService;
  @Inject
  private SpecTemplateLoadService specTemplateLoadService;
  @Inject
  private SpecTemplateSaveService specTemplateSaveService;
  @Inject
  private SpecPreviewService specPreviewService;
  @Inject
  private FileVariableLoadService variableLoadService;
  @Inject
  private SpecsLoadService specsLoadService;

  /**
   * Loads the relevant device types and their attributes for the given resource package.
   *
   * @param baseUABResource the base UAB Resource package.
   * @return List of TemplateDeviceInstancesData
   * @throws CouldNotGetDeviceTypeFactoryException if the DeviceType cannot be loaded
   */
  public List<TemplateDeviceInstancesData> getCleanDeviceTypeDataForResources(
      UABResourcePackageInfo baseUABResource) throws CouldNotGetDeviceTypeFactoryException {
    // Each plain device type entry from the viewer service is wrapped with its own fresh, mutable
    // HashMap, so no two TemplateDeviceInstancesData share one map. The returned list keeps the
    // viewer service's order.
    return specViewerService.getCleanDeviceTypeDataForResources(baseUABResource, true).stream()
        .map(simpleData -> new TemplateDeviceInstancesData(simpleData, new HashMap<>()))
        .collect(Collectors.toList());
  }

  /**
   * Saves the data in the template file.
   *
   * @param path the path of the file that will be saved
   * @param tableData the data to be saved
   * @param globalVariables the variables defined in {@link VariableDTO}
   * @param extendedConfigurationDTO the variables defined in {@link ExtendedConfigurationDTO}
   * @throws GenericOlprocException GenericOlprocException
   */
  public void save(String path, TemplateTableDataDTO<TableDataStorage> tableData,
      List<VariableDTO> globalVariables, ExtendedConfigurationDTO extendedConfigurationDTO)
      throws GenericOlprocException {
    // Pure delegation; the XML layout, the relative paths and the resource package entry are all
    // handled in SpecTemplateSaveService.
    specTemplateSaveService.save(path, tableData, globalVariables, extendedConfigurationDTO);
  }

  /**
   * Loads the template file and its data.
   *
   * @param selectedFilePath path for the selected file
   * @param specTemplateView spec template view
   * @return TemplateDTO the data of the Template
   * @throws GenericOlprocException GenericOlprocException
   */
  public TemplateDTO loadFile(String selectedFilePath, ISpecTemplateView specTemplateView)
      throws GenericOlprocException {
    // The view is handed on unchanged to the load service together with the chosen path.
    return specTemplateLoadService.loadFile(selectedFilePath, specTemplateView);
  }

  /**
   * Generates and shows the specs preview.
   *
   * @param tableData the data inside the table
   * @param previewGenerationDTO transportation object to hold information about the generation
   * @param specTemplateView spec template view
   */
  public void generatePreview(TemplateTableDataDTO<TableDataStorage> tableData,
      PreviewGenerationDTO previewGenerationDTO, ISpecTemplateView specTemplateView) {
    // Runs the preview on the screen's current table data; interruptPreviewGeneration below asks
    // the same preview service to interrupt.
    specPreviewService.generateAndShowSpecsPreview(tableData, previewGenerationDTO, specTemplateView);
  }

  /**
   * Interrupt the preview generation process.
   */
  public void interruptPreviewGeneration() {
    specPreviewService.interruptPreviewGeneration();
  }

  /**
   * Loads global variables from a file.
   *
   * @param tableData template data
   * @return the variables loaded as a list of {@link VariableDTO}
   * @throws GenericOlprocException GenericOlprocException
   */
  public List<VariableDTO> getFileVariables(TemplateTableDataDTO tableData)
      throws GenericOlprocException {
    // isNotEmpty treats both null and "" as absent, so a template without a variable file yields
    // an empty list instead of a load attempt.
    if (StringUtils.isNotEmpty(tableData.getVariablePath())) {
      try {
        return variableLoadService.loadVariables(tableData.getVariablePath());
      } catch (GenericOlprocException e) {
        // The failure is rethrown with the variable path added to the message and the original
        // exception kept as the cause.
        throw new GenericOlprocException(e,
            "Error while loading file variables from " + tableData.getVariablePath());
      }
    }
    // Collections.emptyList is immutable, so callers must copy it before adding variables.
    return Collections.emptyList();
  }

  /**
   * Loads a spec file through SpecsLoadService with its flag fixed to false; an unreadable file
   * surfaces as CouldNotOpenSpecsException.
   */
  public LoadSpecsDTO loadSpecs(final String path) throws CouldNotOpenSpecsException {
    return specsLoadService.load(path, false);
  }
}
