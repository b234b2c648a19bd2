/*
 * Narrows the base presenter to the spec viewer, whose present returns its own view and which
 * loads specs.
 */
package research.ch.cern.unicos.plugins.olproc.specviewer.presenter;

import research.ch.cern.unicos.plugins.olproc.specviewer.dto.LoadSpecsDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerView;

public interface ISpecViewerPresenter extends ISpecViewerPresenterBase {

  @Override
  ISpecViewerView present();

  void loadData(LoadSpecsDTO data, ISpecViewerView view);
}
