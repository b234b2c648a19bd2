/*
 * Lists what the spec template presenter asks of its window: loading whole templates or only
 * tables, copying selected rows, reading and storing per-instance scripts, choosing template and
 * variables files, and switching preview controls and errors.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;

/**
 * The spec template window as its presenter sees it.
 */
public interface ISpecTemplateView extends ISpecViewerViewBase {

  void loadSpecsTemplateData(TemplateDTO data);

  void loadTableData(List<TemplateDeviceInstancesData> data);

  CopiedDataDTO getSelectedRowsContents();

  void clearExistingDevices();

  void clearSelectedFile();

  void setSelectedSpecsPath(String selectedSpecs);

  void loadScriptContentAndMetadata(String content, CopiedDataDTO metadata);

  /**
   * Keeps the edited script under the instance name within the named device type.
   */
  void storeScriptForInstance(String instance, String editedDeviceType, String script);

  void setSelectedVariablesPath(String path);

  String getSelectedScriptContent();

  void displayPreviewError(String deviceTypeName, int instanceIndex, int scriptCaretRow, int scriptCaretColumn);

  void disablePreviewControl();

  void enablePreviewControls();

  boolean promptUserForConfirmation(String filePath);

  String getSelectedVariableFile();

  String showTemplateBrowseDialog(String workspace, String selectedFilePath);

  String showVariablesBrowseDialog(String workspace, String selectedFilePath);
}
