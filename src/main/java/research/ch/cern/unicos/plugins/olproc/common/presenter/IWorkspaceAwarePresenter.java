/*
 * Lets a presenter receive the workspace directory path.
 */
package research.ch.cern.unicos.plugins.olproc.common.presenter;

public interface IWorkspaceAwarePresenter {
  void setWorkspaceDir(String workspaceDir);
}
