/*
 * Converts between workspace-relative and absolute file paths; both methods return the path
 * unchanged when the path or the workspace is blank.
 */
package research.ch.cern.unicos.plugins.olproc.common.service;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.inject.Named;

import org.apache.commons.lang.StringUtils;

/**
 * Turns paths relative to the workspace into full paths and back. A blank path stays blank.
 */
@Named
public class WorkspacePathsResolverService {

  public String getFullFilePath(String workspace, String path) {
    if (StringUtils.isBlank(path) || StringUtils.isBlank(workspace)) {
      return path;
    }
    // An absolute path ignores the workspace in resolve; a relative one is joined to it, e.g.
    // workspace /ws with path ../a gives /a after normalize.
    return Paths.get(workspace).resolve(path).normalize().toString();
  }

  public String getRelativePath(String workspace, String path) {
    if (StringUtils.isBlank(path) || StringUtils.isBlank(workspace)) {
      return path;
    }
    Path absolute = Paths.get(path);
    Path base = Paths.get(workspace).toAbsolutePath().normalize();
    // Relative paths, and absolute ones outside the workspace, come back as given; e.g.
    // /ws/specs/a.xml with workspace /ws gives specs/a.xml.
    if (!absolute.isAbsolute() || !absolute.normalize().startsWith(base)) {
      return path;
    }
    return base.relativize(absolute.normalize()).toString();
  }
}
