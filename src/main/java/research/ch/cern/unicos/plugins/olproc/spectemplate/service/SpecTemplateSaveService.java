/*
 * Builds a Template object from the spec template screen's table data, global variables and
 * extended configuration paths, then hands it to XMLFileUtilities to write at the given path. save
 * is the single entry point. It fills the resource package from the session's current UAB resource
 * and converts the variables itself. It passes the device type rows to TemplateSaveDataConverter
 * and rewrites each extended configuration path relative to the session's workspace directory. The
 * resource package and the relative paths both read session state at call time, so the session
 * must hold a current resource and a workspace directory before save runs.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackageInfo;
import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.service.WorkspacePathsResolverService;
import research.ch.cern.unicos.plugins.olproc.common.service.XMLFileUtilities;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.ExtendedConfiguration;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.ExtendedConfigurationDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateTableDataDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.session.SpecTemplateSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/**
 * Service responsible for saving Template data with extended configuration paths to an XML file.
 *
 */
@Named
public class SpecTemplateSaveService {

  /**
   * Performs the actual XML write. save builds the whole Template in memory first, so nothing is
   * written if an earlier conversion step throws.
   */
  private final XMLFileUtilities xmlFileUtilities;
  /**
   * Session state read on every save: the workspace directory for relativizing paths and the
   * current UAB resource for the resource package entry.
   */
  private final SpecTemplateSessionDataStorage sessionDataStorage;
  private final TemplateSaveDataConverter templateSaveDataConverter;
  private final WorkspacePathsResolverService workspacePathsResolverService;


  /**
   * Constructor injection keeps all four collaborators final and set once.
   */
  @Inject
  SpecTemplateSaveService(XMLFileUtilities xmlFileUtilities,
      SpecTemplateSessionDataStorage sessionDataStorage,
      TemplateSaveDataConverter templateSaveDataConverter,
      WorkspacePathsResolverService workspacePathsResolverService) {
    this.xmlFileUtilities = xmlFileUtilities;
    this.sessionDataStorage = sessionDataStorage;
    this.templateSaveDataConverter = templateSaveDataConverter;
    this.workspacePathsResolverService = workspacePathsResolverService;
  }

  /**
   * Saves the given {@link TemplateTableDataDTO} in an XML file format {@link Template}.
   *
   * @param path path of the file where the table data will be saved
   * @param tableData the data of all tables of the current template
   * @param variables global variables
   * @param extendedConfigurationDTO extended configuration paths
   * @throws GenericOlprocException GenericOlprocException
   */
  public void save(String path, TemplateTableDataDTO<TableDataStorage> tableData,
      List<VariableDTO> variables, ExtendedConfigurationDTO extendedConfigurationDTO)
      throws GenericOlprocException {
    final Template template = new Template();
    template.setResourcepackage(getResourcePackage());
    // The variable file path is stored exactly as given, unlike the extended configuration paths
    // below, which are rewritten relative to the workspace.
    template.setVariablefile(tableData.getVariablePath());
    template.setVariableglobal(getVariableGlobal(variables));
    // Device types are appended to the list the generated Template exposes, one entry per table in
    // tableData, in table order.
    template.getDevicetype().addAll(templateSaveDataConverter.getDeviceTypes(tableData));
    template.setExtendedConfiguration(convertExtendedConfiguration(extendedConfigurationDTO));

    xmlFileUtilities.saveTemplate(path, template);
  }

  /**
   * Converts ExtendedConfigurationDTO to Template.ExtendedConfiguration.
   */
  private ExtendedConfiguration convertExtendedConfiguration(
      ExtendedConfigurationDTO extendedConfigurationDTO) {
    // All three sections are built unconditionally, with no check on the DTO's values, so the
    // Template always carries Dips, Cmws and Recipes entries.
    ExtendedConfiguration extendedConfiguration = new ExtendedConfiguration();

    ExtendedConfiguration.Dips dips = new ExtendedConfiguration.Dips();
    dips.setDipConfigsFile(relativize(extendedConfigurationDTO.getDipConfigurations()));
    dips.setDipPublicationsFile(relativize(extendedConfigurationDTO.getDipPublications()));
    extendedConfiguration.setDips(dips);

    ExtendedConfiguration.Cmws cmws = new ExtendedConfiguration.Cmws();
    cmws.setCmwConfigsFile(relativize(extendedConfigurationDTO.getCmwConfigurations()));
    cmws.setCmwPublicationsFile(relativize(extendedConfigurationDTO.getCmwPublications()));
    extendedConfiguration.setCmws(cmws);

    ExtendedConfiguration.Recipes recipes = new ExtendedConfiguration.Recipes();
    recipes.setRecipesFile(relativize(extendedConfigurationDTO.getRecipes()));
    extendedConfiguration.setRecipes(recipes);

    return extendedConfiguration;
  }

  /**
   * Gets the path relative to the workspace directory for an absolute path.
   *
   * @param path the absolute path
   * @return the relative path of the file
   */
  private String relativize(String path) {
    // Resolves against the session's workspace directory as it is at the moment of saving, so the
    // same absolute path can be stored differently if the workspace changes between saves.
    return workspacePathsResolverService
        .getRelativePath(sessionDataStorage.getWorkspaceDir(), path);
  }

  /**
   * Converts global variables into Template Objects.
   *
   * @param variables the global variables
   * @return Template variable global
   */
  private Template.Variableglobal getVariableGlobal(List<VariableDTO> variables) {
    // An empty variable list yields an empty Variableglobal with no Description entries rather
    // than null.
    final Template.Variableglobal variableglobal = new Template.Variableglobal();
    List<Template.Variableglobal.Description> descriptionList = variableglobal.getDescription();
    for (VariableDTO variable : variables) {
      Template.Variableglobal.Description description = new Template.Variableglobal.Description();
      description.setValue(variable.getValue());
      description.setName(variable.getName());
      description.setComment(variable.getComment());
      // The type is written as its toString text, and TemplateLoadDataConverter reads it back
      // through VariableType.getEnum, so the two must stay in step.
      description.setType(variable.getType().toString());
      descriptionList.add(description);
    }
    return variableglobal;
  }

  /**
   * Creates the Resource Package which contains the data concerning the Resource Package loaded.
   *
   * @return returns the Resource Package for the Template
   */
  private Template.Resourcepackage getResourcePackage() {
    // Records the description and version of the resource currently loaded in the session.
    // TemplateUpgradeService compares such a pair with the session's base package when deciding
    // whether to offer an upgrade.
    final UABResourcePackageInfo currentUABResource = sessionDataStorage.getCurrentUABResource();
    final Template.Resourcepackage resourcePackage = new Template.Resourcepackage();
    resourcePackage.setDescription(currentUABResource.getDescription());
    resourcePackage.setVersion(currentUABResource.getVersion());
    return resourcePackage;
  }
}
