package research.ch.cern.unicos.plugins.olproc.specviewer.view;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.common.dto.ButtonTableStatusDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.RowsToColorDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * A window showing device type tables. Its parts talk through events: register makes an object's
 * Subscribe methods receive what post sends.
 */
public interface ISpecViewerViewBase {

  void register(Object listener);

  void post(Object event);

  void updateButtons(ButtonTableStatusDTO buttonStatus);

  void pasteRows(CopiedDataDTO copiedData);

  boolean askUser(String question);

  String showSpecBrowseDialog(String workspace, String selectedFilePath);

  /**
   * Shows the search dialog; its OK starts the search in this view's tables.
   */
  void showSearchDialog();

  List<Table> getTables();

  void colorInstances(List<RowsToColorDTO> rowsToColor);
}
