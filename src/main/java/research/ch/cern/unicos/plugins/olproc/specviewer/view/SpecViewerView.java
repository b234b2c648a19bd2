/*
 * Builds a read-only Swing frame around a SpecViewerDisplay and routes the presenter's calls to
 * it. The display registers itself with this view in its constructor, so the ColorRowsEvent posted
 * by colorInstances reaches its colorRows handler. Search results come back through the presenter
 * into colorInstances.
 */
package research.ch.cern.unicos.plugins.olproc.specviewer.view;

import java.awt.Dimension;
import java.util.List;

import javax.swing.WindowConstants;

import research.ch.cern.unicos.plugins.olproc.common.dto.ButtonTableStatusDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.RowsToColorDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.presenter.ISpecViewerPresenterBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.components.display.SpecViewerDisplay;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.event.ColorRowsEvent;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;
import research.ch.cern.unicos.ui.central.CentralizedFrame;

/**
 * The "Spec viewer" window: one tab per device type. Showing it and loading it may be asked from
 * any thread; both happen on the event dispatch thread.
 */
public class SpecViewerView extends SpecViewerViewBase implements ISpecViewerView {
  private final ISpecViewerPresenterBase presenter;
  private final CentralizedFrame frame = new CentralizedFrame();
  private final SpecViewerDisplay display;

  public SpecViewerView(ISpecViewerPresenterBase presenter) {
    this.presenter = presenter;
    // Constructing the display registers it with this view, so events posted from here on reach
    // it.
    this.display = new SpecViewerDisplay(presenter, this);
    frame.setTitle("Spec viewer");
    // DISPOSE_ON_CLOSE frees only this window when it is closed.
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.add(display);
    frame.setPreferredSize(new Dimension(800, 600));
    frame.pack();
  }

  @Override
  public void loadSpecs(List<DeviceInstancesData> devicesData) {
    // Called off the event dispatch thread, the load runs later, so getTables may still return the
    // old tabs right after this returns.
    onEdt(() -> display.loadSpecsData(devicesData));
  }

  @Override
  public void setVisible(boolean visible) {
    onEdt(() -> frame.setVisible(visible));
  }

  @Override
  public void updateButtons(ButtonTableStatusDTO buttonStatus) {
    // No buttons.
  }

  @Override
  public void pasteRows(CopiedDataDTO copiedData) {
    // Read only.
  }

  @Override
  public List<Table> getTables() {
    return display.getTables();
  }

  @Override
  public void colorInstances(List<RowsToColorDTO> rowsToColor) {
    // post delivers on the event dispatch thread, straight away when already on it.
    post(new ColorRowsEvent(rowsToColor));
  }

  @Override
  protected void searchOkClicked(String value, boolean regexp) {
    // Searches the tables as shown now, edits included, since getAllRows reads the table model.
    presenter.findDataInSpecRequested(new SearchDTO(getTables()), this, value, regexp);
  }
}
