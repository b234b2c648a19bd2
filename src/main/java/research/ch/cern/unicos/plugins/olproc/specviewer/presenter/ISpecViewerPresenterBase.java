package research.ch.cern.unicos.plugins.olproc.specviewer.presenter;

import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;

/**
 * What every view of device type tables asks of its presenter.
 */
public interface ISpecViewerPresenterBase {

  ISpecViewerViewBase present();

  void updateButtons(ISpecViewerViewBase view);

  void pasteRows(ISpecViewerViewBase view);

  void upClicked(ISpecViewerViewBase view);

  void downClicked(ISpecViewerViewBase view);

  void addRow(ISpecViewerViewBase view);

  void removeRows(ISpecViewerViewBase view);

  /**
   * With an empty value, asks the view for the search text; otherwise colours the rows of the
   * searched tables having a cell that contains the value (or matches it as a regular expression).
   */
  void findDataInSpecRequested(SearchDTO searchDTO, ISpecViewerViewBase view, String value, boolean regexp);
}
