/*
 * Publication presenters whose windows also hold a configurations file, set together with the
 * publications file.
 */
package research.ch.cern.unicos.plugins.olproc.publication.presenter;

import research.ch.cern.unicos.plugins.olproc.publication.view.IDipCmwView;

public interface IDipCmwPresenter<E extends IDipCmwView> extends IBasePublicationPresenter<E> {

  String getConfigurationsPath(E view);

  void load(E view, String publicationsPath, String configurationsPath);
}
