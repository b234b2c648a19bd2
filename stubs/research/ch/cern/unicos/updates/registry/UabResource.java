/* Stand-in for the host framework's resource package descriptor: a package found on disk. */
package research.ch.cern.unicos.updates.registry;

import java.io.File;

public class UabResource {

  private final String artifactId;
  private final String version;
  private final File location;

  public UabResource(String artifactId, String version, File location) {
    this.artifactId = artifactId;
    this.version = version;
    this.location = location;
  }

  public String getArtifactId() {
    return artifactId;
  }

  public String getVersion() {
    return version;
  }

  public File getLocation() {
    return location;
  }
}
