/*
 * Each method forwards one popup entry to the presenter, together with the view given at
 * construction.
 */
package research.ch.cern.unicos.plugins.olproc.specviewer.view.main.components.popup;

import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.presenter.ISpecViewerPresenterBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;

/**
 * Passes the popup menu entries of a display on to its presenter.
 */
public class SpecDisplayPopupHandler {
  private final ISpecViewerPresenterBase presenter;
  private final ISpecViewerViewBase view;

  public SpecDisplayPopupHandler(ISpecViewerPresenterBase presenter, ISpecViewerViewBase view) {
    this.presenter = presenter;
    this.view = view;
  }

  public void find(SearchDTO searchDTO) {
    // The empty text makes the presenter show the search dialog; searchDTO is handed on, but the
    // dialog then searches the view's own tables.
    presenter.findDataInSpecRequested(searchDTO, view, "", false);
  }

  public void addRow() {
    presenter.addRow(view);
  }

  public void removeRows() {
    presenter.removeRows(view);
  }

  public void pasteRows() {
    // In the base presenter this does nothing.
    presenter.pasteRows(view);
  }
}
