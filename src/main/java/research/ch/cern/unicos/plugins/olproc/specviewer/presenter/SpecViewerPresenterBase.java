/*
 * Turns table actions into events posted on the view, where the view's registered subscribers act
 * on them, and runs the text search over a view's tables. The search collects one row list per
 * table with matches and hands all of them to the view for highlighting. A missing search text
 * opens the search dialog instead, and its OK calls back here with the entered text. Subclasses
 * supply the session storage that names the current resource for the button state.
 */
package research.ch.cern.unicos.plugins.olproc.specviewer.presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.inject.Inject;

import research.ch.cern.unicos.plugins.olproc.common.dto.ButtonTableStatusDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.RowsToColorDTO;
import research.ch.cern.unicos.plugins.olproc.common.session.ResourceAwareSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.common.view.events.table.AddRowEvent;
import research.ch.cern.unicos.plugins.olproc.common.view.events.table.MoveSelectedRowsEvent;
import research.ch.cern.unicos.plugins.olproc.common.view.events.table.RemoveSelectedRowsEvent;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * The table row actions and the search shared by the spec presenters.
 */
public abstract class SpecViewerPresenterBase implements ISpecViewerPresenterBase {

  @Inject
  private IOlprocEventHandler olprocEventHandler;

  protected abstract ResourceAwareSessionDataStorage getSessionStorage();

  @Override
  public void updateButtons(ISpecViewerViewBase view) {
    view.updateButtons(new ButtonTableStatusDTO(false, getSessionStorage().getCurrentUABResource().getDescription(),
        getSessionStorage().getCurrentUABResource().getVersion()));
  }

  @Override
  public void pasteRows(ISpecViewerViewBase view) {
    // Nothing is copied in a view that has no copy action.
  }

  @Override
  public void upClicked(ISpecViewerViewBase view) {
    view.post(new MoveSelectedRowsEvent(true));
  }

  @Override
  public void downClicked(ISpecViewerViewBase view) {
    view.post(new MoveSelectedRowsEvent(false));
  }

  @Override
  public void addRow(ISpecViewerViewBase view) {
    view.post(new AddRowEvent());
  }

  @Override
  public void removeRows(ISpecViewerViewBase view) {
    view.post(new RemoveSelectedRowsEvent());
  }

  @Override
  public void findDataInSpecRequested(SearchDTO searchDTO, ISpecViewerViewBase view, String value, boolean regexp) {
    // Ctrl+F and the Find menu entry pass an empty text to get here; the dialog only calls back
    // with a non-empty text, so this step cannot repeat itself.
    if (value == null || value.isEmpty()) {
      view.showSearchDialog();
      return;
    }
    Predicate<String> matches;
    try {
      // A bad pattern fails here, before any table is read. Plain mode matches substrings, so "ab"
      // finds "xabc"; regexp mode matches anywhere in the cell, as find does.
      matches = regexp ? Pattern.compile(value).asPredicate() : cell -> cell.contains(value);
    } catch (PatternSyntaxException e) {
      olprocEventHandler.handleErrorWithPrompt(e, "Invalid regular expression '" + value + "'");
      return;
    }
    List<RowsToColorDTO> rowsToColor = new ArrayList<>();
    for (Table table : searchDTO.getTables()) {
      List<Integer> rows = new ArrayList<>();
      List<List<String>> allRows = table.getAllRows();
      for (int row = 0; row < allRows.size(); row++) {
        // skip(1) leaves out the "#" index column, so searching "3" does not hit row 3 by its
        // number; null cells are passed over. The collected indexes are 0-based model rows.
        if (allRows.get(row).stream().skip(1).anyMatch(cell -> cell != null && matches.test(cell))) {
          rows.add(row);
        }
      }
      if (!rows.isEmpty()) {
        rowsToColor.add(new RowsToColorDTO(table.getName(), rows));
      }
    }
    // Called even with an empty list, so a search that finds nothing also clears the earlier
    // highlights.
    view.colorInstances(rowsToColor);
    if (rowsToColor.isEmpty()) {
      olprocEventHandler.handleInfoWithPrompt("No match found for '" + value + "'");
    }
  }
}
