/*
 * Stand-in for the host framework's resources lookup: finds resource packages in the folder named
 * by the system property olproc.resources (default stubs/resources), laid out as
 * <folder>/<description>/<version>/.
 */
package research.ch.cern.unicos.core.extended.bo;

import java.io.File;

import research.ch.cern.unicos.core.extended.exception.ResourcesException;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.updates.registry.UabResource;

public class ResourcesBO {

  public UabResource getPluginResources(String description, String version, IPlugin plugin) throws ResourcesException {
    File root = new File(System.getProperty("olproc.resources", "stubs/resources"));
    if (description == null || description.trim().isEmpty() || version == null || version.trim().isEmpty()) {
      throw notFound(description, version, root);
    }
    File folder = new File(new File(root, description), version);
    if (!folder.isDirectory()) {
      throw notFound(description, version, root);
    }
    return new UabResource(description, version, folder);
  }

  private static ResourcesException notFound(String description, String version, File root) {
    return new ResourcesException("Resource package '" + description + " (" + version + ")' not found in "
        + root.getAbsolutePath());
  }
}
