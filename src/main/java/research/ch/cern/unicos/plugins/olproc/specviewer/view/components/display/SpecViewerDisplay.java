/*
 * Fits the tab display to the viewer: the tabs have no tooltip, every table shares one popup menu,
 * and Ctrl+F goes to the presenter's search.
 */
package research.ch.cern.unicos.plugins.olproc.specviewer.view.components.display;

import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.specviewer.presenter.ISpecViewerPresenterBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerView;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.main.components.popup.SpecDisplayPopupHandler;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.main.components.popup.SpecDisplayPopupMenu;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.SpecSection;

/**
 * The tabs of the spec viewer; its tables can be searched (Ctrl+F, popup menu Find).
 */
public class SpecViewerDisplay extends SpecDisplayBase<DeviceInstancesData, ISpecViewerView> {
  private final transient ISpecViewerPresenterBase presenter;
  private final SpecDisplayPopupMenu popupMenu;

  public SpecViewerDisplay(ISpecViewerPresenterBase presenter, ISpecViewerView view) {
    super(view);
    this.presenter = presenter;
    // One popup for all tabs, made once; its constructor adds only Find. Its handler passes the
    // view, not this display, to the presenter.
    this.popupMenu = new SpecDisplayPopupMenu(this, new SpecDisplayPopupHandler(presenter, view));
    // Registering here lets colorRows receive the view's ColorRowsEvent; register ignores a second
    // call for the same object.
    view.register(this);
  }

  @Override
  protected String getTooltip() {
    return null;
  }

  @Override
  protected void findAction() {
    // The empty text makes the presenter open the search dialog, which then searches the view's
    // tables.
    presenter.findDataInSpecRequested(getSearchData(), view, "", false);
  }

  @Override
  protected void addSpecSectionPaneListeners(SpecSection specSection) {
    specSection.setPopup(popupMenu);
  }
}
