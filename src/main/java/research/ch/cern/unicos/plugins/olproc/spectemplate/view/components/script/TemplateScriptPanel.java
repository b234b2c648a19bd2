/*
 * Script editor panel for the spec template view, holding a variables selector and the script
 * text. It records the device type and instance names the text belongs to, either when the editor
 * gains focus or when a LoadScriptMetadataEvent arrives. When focus is lost, the text is stored
 * through the presenter under every recorded name. A PreviewErrorEvent moves the caret to the
 * start of the script row that the error reports.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.script;

import com.google.common.eventbus.Subscribe;

import java.awt.event.FocusEvent;
import java.util.List;

import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.view.components.scriptpanel.AbstractScriptPanel;
import research.ch.cern.unicos.plugins.olproc.common.view.events.LoadScriptMetadataEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.hint.ScriptHintDisplayCaretUpdateListener;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table.InstanceName;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.PreviewErrorEvent;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class TemplateScriptPanel extends AbstractScriptPanel {

  private final transient ISpecTemplatePresenter specTemplatePresenter;
  private final transient ISpecTemplateView specTemplateView;
  private final VariablesSelectionPanel variablesSelectionPanel;

  // The metadata from the last edited script of the selected instances
  private List<String> editedInstancesNames;
  private String editedDeviceType;

  public TemplateScriptPanel(ISpecTemplatePresenter specTemplatePresenter, ISpecTemplateView specTemplateView) {
    this.specTemplatePresenter = specTemplatePresenter;
    this.specTemplateView = specTemplateView;

    variablesSelectionPanel = new VariablesSelectionPanel(specTemplatePresenter, specTemplateView);
    add(variablesSelectionPanel);
    // Registration lets the @Subscribe handlers below receive the PreviewErrorEvent and
    // LoadScriptMetadataEvent posted through the view.
    specTemplateView.register(this);

    scriptContent.addCaretListener(new ScriptHintDisplayCaretUpdateListener(specTemplatePresenter,
                                                                            specTemplateView,
                                                                            scriptContent));
  }

  @Override
  protected void scriptContentFocusLost(FocusEvent evt) {
    String script = scriptContent.getText();
    // If multiple instances are selected, all of them get the displayed script
    for (String instance : editedInstancesNames) {
      specTemplatePresenter.storeScriptForInstance(specTemplateView, instance, editedDeviceType, script);
    }
  }

  @Override
  protected void scriptContentFocusGained(FocusEvent evt) {
    // Reads the selection again at focus time, so the text typed next is tied to the rows selected
    // now rather than to those of an earlier event.
    updateMetadata(specTemplateView.getSelectedRowsContents());
  }

  public String getVariablePath() {
    return variablesSelectionPanel.getVariablePath();
  }

  public String getSelectedScriptContent() {
    return scriptContent.getText();
  }

  /**
   * Turns the event's 1-based row into a character offset by skipping one line per row before it.
   * For row 3 in "a\nbc\nd" the scan stops at 1 and steps to 2, then stops at 4 and steps to 5,
   * the start of "d". Row 1 or below gives 0. A row past the end gives the text length, so the
   * offset never exceeds the text.
   */
  private int calculateRealCaretPosition(PreviewErrorEvent event) {
    String contents = scriptContent.getText();

    int caretPosition = 0;
    for (int newlinesCount = 0; newlinesCount < event.getScriptCaretRow() - 1; newlinesCount++) {
      while (caretPosition < contents.length() && contents.charAt(caretPosition) != '\n') {
        caretPosition++;
      }
      // Step past the newline to the start of the next row
      if (caretPosition < contents.length()) {
        caretPosition++;
      }
    }

    return caretPosition;
  }

  @Subscribe
  public void showPreviewError(PreviewErrorEvent event) {
    scriptContent.setCaretPosition(calculateRealCaretPosition(event));
  }

  @Subscribe
  public void updateMetadata(LoadScriptMetadataEvent event) {
    updateMetadata(event.getMetadata());
  }

  private void updateMetadata(CopiedDataDTO metadata) {
    editedDeviceType = metadata.getDeviceTypeName();
    // Names are taken from column 1 of each copied row, so the rows are assumed to start with the
    // "#" index column.
    editedInstancesNames = InstanceName.allAssumingIndexColumn(metadata);
  }
}
