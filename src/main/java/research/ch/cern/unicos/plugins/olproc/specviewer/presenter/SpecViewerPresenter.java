/*
 * Opens a spec viewer window wired back to this presenter and fills an open window with loaded
 * device data. The row actions and the search come from the base class, which reads the current
 * resource through getSessionStorage to set the button state.
 */
package research.ch.cern.unicos.plugins.olproc.specviewer.presenter;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.session.ResourceAwareSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.LoadSpecsDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerView;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.SpecViewerView;

/**
 * Opens spec viewer windows and shows specs (such as a generated preview) in them.
 */
@Named
public class SpecViewerPresenter extends SpecViewerPresenterBase implements ISpecViewerPresenter {

  @Inject
  private ResourceAwareSessionDataStorage sessionStorage;

  /**
   * Opens a new, empty viewer window.
   */
  @Override
  public ISpecViewerView present() {
    SpecViewerView view = new SpecViewerView(this);
    view.setVisible(true);
    return view;
  }

  /**
   * Only the devices data of the DTO reach the view; its path and package fields are not used
   * here. The view loads them on the event dispatch thread.
   */
  @Override
  public void loadData(LoadSpecsDTO data, ISpecViewerView view) {
    view.loadSpecs(data.getDevicesData());
  }

  @Override
  protected ResourceAwareSessionDataStorage getSessionStorage() {
    return sessionStorage;
  }
}
