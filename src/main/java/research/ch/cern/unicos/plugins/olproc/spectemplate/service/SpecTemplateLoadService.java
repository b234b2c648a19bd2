/*
 * Reads a template XML file, resolves the UAB resource package it names for the plugin, and turns
 * it into a TemplateDTO of device instances, global variables and extended configuration. Both
 * load paths end in transformToOutputFormat. That method also stores the resolved resource as the
 * session's current one and passes it to the publication presenters, so even loadFileSilent
 * changes shared state. Resource and device-type failures are rethrown as GenericOlprocException.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.core.extended.bo.ResourcesBO;
import research.ch.cern.unicos.core.extended.exception.ResourcesException;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackageInfo;
import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.service.XMLFileUtilities;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.ExtendedConfigurationDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateInstanceDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.session.SpecTemplateSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.specviewer.service.DeviceTypeDataService;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.utilities.BaseDeviceTypeFactory;

@Named
public class SpecTemplateLoadService {
  @Inject
  private XMLFileUtilities xmlFileUtilities;
  @Inject
  private ResourcesBO resourcesUtils;
  @Inject
  private IPlugin plugin;
  @Inject
  private DeviceTypeDataService deviceTypeDataService;
  @Inject
  private TemplateLoadDataConverter dataConverter;
  @Inject
  private SpecTemplateSessionDataStorage templateSessionDataStorage;
  @Inject
  private TemplateUpgradeService templateUpgradeService;
  @Inject
  private PublicationsPresentersService publicationsPresentersService;

  /**
   * Performs no upgrade check and resolves exactly the description and version that the file
   * names.
   */
  public TemplateDTO loadFileSilent(String selectedFilePath) throws GenericOlprocException {
    try {
      Template data = xmlFileUtilities.loadTemplate(selectedFilePath);
      Template.Resourcepackage resources = data.getResourcepackage();
      UabResource resource = resourcesUtils.getPluginResources(resources.getDescription(), resources.getVersion(), plugin);

      return transformToOutputFormat(data, resource);
    } catch (ResourcesException | BaseDeviceTypeFactory.CouldNotGetDeviceTypeFactoryException e) {
      throw new GenericOlprocException(e);
    }
  }

  /**
   * Resolves the file's own resource first; if templateUpgradeService reports an upgrade is
   * needed, the session's base resource package replaces it. The template data itself is passed on
   * unchanged.
   */
  TemplateDTO loadFile(String selectedFilePath, ISpecTemplateView specTemplateView) throws GenericOlprocException {
    try {
      Template data = xmlFileUtilities.loadTemplate(selectedFilePath);
      Template.Resourcepackage loadedResources = data.getResourcepackage();
      UabResource resource = resourcesUtils.getPluginResources(loadedResources.getDescription(), loadedResources.getVersion(), plugin);
      if (templateUpgradeService.upgradeNecessary(loadedResources, selectedFilePath, specTemplateView)) {
        resource = resourcesUtils.getPluginResources(templateSessionDataStorage.getBaseResourcePackageDescription(),
            templateSessionDataStorage.getBaseResourcePackageVersion(),
            plugin
        );
      }
      return transformToOutputFormat(data, resource);
    } catch (ResourcesException | BaseDeviceTypeFactory.CouldNotGetDeviceTypeFactoryException e) {
      throw new GenericOlprocException(e);
    }
  }

  /**
   * The presenters are updated before the session storage, so both hold the same package once this
   * returns.
   */
  private void storeSessionData(UABResourcePackageInfo resourcePackage) {
    publicationsPresentersService.setUabResourceForDependentPresenters(resourcePackage);
    templateSessionDataStorage.setCurrentUABResource(resourcePackage);
  }

  /**
   * Device type definitions and the template's instances are both built against the same resource
   * and then merged into per-type instance data.
   */
  private TemplateDTO transformToOutputFormat(Template data, UabResource resource) throws BaseDeviceTypeFactory.CouldNotGetDeviceTypeFactoryException {
    List<DeviceInstancesData> deviceTypeData = deviceTypeDataService.getDeviceTypeData(resource, true);
    Map<String, List<TemplateInstanceDTO>> devicesInstancesData = dataConverter.convertToMap(data,
        deviceTypeDataService.getAllDeviceTypes(resource)
    );
    List<TemplateDeviceInstancesData> instancesData = dataConverter.mergeData(deviceTypeData, devicesInstancesData);
    List<VariableDTO> globalVariables = dataConverter.transformVariablesIntoDTO(data.getVariableglobal());
    // The package info carries the resource together with its artifact id and version, and is both
    // stored in the session and returned in the DTO.
    UABResourcePackageInfo uabResourcePackageInfo = new UABResourcePackageInfo(resource, resource.getArtifactId(), resource.getVersion());

    // Session state changes only after all conversions succeed, so an exception earlier leaves the
    // previous resource in place.
    storeSessionData(uabResourcePackageInfo);

    return new TemplateDTO(instancesData,
        globalVariables,
        new ExtendedConfigurationDTO(data.getExtendedConfiguration()),
        uabResourcePackageInfo
    );
  }
}
