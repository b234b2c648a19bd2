/*
 * Publication presenter type for the CMW windows, with configurations paths.
 */
package research.ch.cern.unicos.plugins.olproc.publication.presenter;

import research.ch.cern.unicos.plugins.olproc.publication.view.IDipCmwView;

public interface ICmwPresenter extends IDipCmwPresenter<IDipCmwView> {
}
