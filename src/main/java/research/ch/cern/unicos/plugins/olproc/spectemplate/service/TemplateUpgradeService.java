/*
 * Decides whether a loaded template should be upgraded. It compares the resource package recorded
 * in the template with the session's base resource package and, only when they differ, asks the
 * user through the view.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackage;
import research.ch.cern.unicos.plugins.olproc.common.service.ResourceCompareService;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template.Resourcepackage;
import research.ch.cern.unicos.plugins.olproc.spectemplate.session.SpecTemplateSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;

/**
 * Service responsible for determining if template should be upgraded.
 */
@Named
public class TemplateUpgradeService {

  private final SpecTemplateSessionDataStorage sessionDataStorage;
  private final ResourceCompareService resourceCompareService;

  @Inject
  TemplateUpgradeService(SpecTemplateSessionDataStorage sessionDataStorage,
      ResourceCompareService resourceCompareService) {
    this.sessionDataStorage = sessionDataStorage;
    this.resourceCompareService = resourceCompareService;
  }

  boolean upgradeNecessary(Resourcepackage resources, String filename,
      ISpecTemplateView specTemplateView) {
    // The && short-circuits, so the user is asked only when the versions differ, and the answer
    // from askUser is returned as is.
    return loadedIsDifferentVersion(resources)
        && userWantsUpgrade(specTemplateView, resources, filename);
  }

  private boolean userWantsUpgrade(ISpecTemplateView specTemplateView, Resourcepackage resources,
      String filename) {
    // The question names the file and shows both packages as description (version) pairs, the
    // template's first and the session's base package second.
    return specTemplateView.askUser(
        "The template '" + filename + "' was created with resource package '"
            + resources.getDescription() + " (" + resources.getVersion()
            + ")' while the current in use is '"
            + sessionDataStorage.getBaseResourcePackageDescription() + " ("
            + sessionDataStorage.getBaseResourcePackageVersion() + ")'. Update template?");
  }

  private boolean loadedIsDifferentVersion(Resourcepackage resources) {

    // The session's base package goes first and the template's package second into
    // differentResourcesVersion.
    final UABResourcePackage baseResource = new UABResourcePackage(
        sessionDataStorage.getBaseResourcePackageDescription(),
        sessionDataStorage.getBaseResourcePackageVersion());
    final UABResourcePackage templateResource = new UABResourcePackage(resources.getDescription(),
        resources.getVersion());
    return resourceCompareService.differentResourcesVersion(baseResource, templateResource);
  }
}
