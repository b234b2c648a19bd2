package research.ch.cern.unicos.plugins.olproc.common.session;

import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackageInfo;

/**
 * Session data: the workspace directory, the base resource package the host started with, and the
 * package currently in use (the base one until another is set).
 */
public class ResourceAwareSessionDataStorage {

  private String workspaceDir;
  private UABResourcePackageInfo baseUABResource;
  private UABResourcePackageInfo currentUABResource;

  public String getWorkspaceDir() {
    return workspaceDir;
  }

  public void setWorkspaceDir(String workspaceDir) {
    this.workspaceDir = workspaceDir;
  }

  public UABResourcePackageInfo getBaseUABResource() {
    return baseUABResource;
  }

  public void setBaseUABResource(UABResourcePackageInfo baseUABResource) {
    this.baseUABResource = baseUABResource;
  }

  public void setBaseAsCurrent() {
    currentUABResource = baseUABResource;
  }

  public UABResourcePackageInfo getCurrentUABResource() {
    return currentUABResource != null ? currentUABResource : baseUABResource;
  }

  public void setCurrentUABResource(UABResourcePackageInfo currentUABResource) {
    this.currentUABResource = currentUABResource;
  }

  public String getBaseResourcePackageDescription() {
    return baseUABResource.getDescription();
  }

  public String getBaseResourcePackageVersion() {
    return baseUABResource.getVersion();
  }
}
