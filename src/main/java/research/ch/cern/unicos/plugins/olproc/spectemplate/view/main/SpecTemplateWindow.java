/*
 * Top-level Swing window for the spec template editor: it builds the main panel from the presenter
 * and view, adds it, sizes and packs itself, and forwards every data query to that panel. Closing
 * is handled by its own window listener rather than by the frame, so the user is asked about
 * saving first.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.main;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;

import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.main.components.SpecTemplateMainPanel;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;
import research.ch.cern.unicos.ui.central.CentralizedFrame;
import research.ch.cern.unicos.ui.utils.ConfirmationUtil;

/**
 * Spec template JFrame.
 */
public class SpecTemplateWindow extends CentralizedFrame {

  private final SpecTemplateMainPanel specTemplateMainPanel;

  public SpecTemplateWindow(ISpecTemplatePresenter specTemplatePresenter, ISpecTemplateView specTemplateView) {
    this.specTemplateMainPanel = new SpecTemplateMainPanel(specTemplatePresenter, specTemplateView);
    this.add(this.specTemplateMainPanel);
    // With DO_NOTHING_ON_CLOSE the frame stays open on a close request unless the listener below
    // calls dispose.
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    this.setTitle("Spec template");
    this.setPreferredSize(new Dimension(800, 700));

    this.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        if (ConfirmationUtil.askUser("Do you want to save changes to the template?")) {
          // When askUser returns true, the window closes only if saveTemplate returns true;
          // otherwise it stays open and the edits are kept.
          if (SpecTemplateWindow.this.specTemplateMainPanel.saveTemplate()) {
            SpecTemplateWindow.this.dispose();
          }
        }
        else {
          // When askUser returns false the window closes without saving.
          SpecTemplateWindow.this.dispose();
        }
      }
    });
    // pack sizes the frame to the 800 by 700 preferred size set above.
    this.pack();
  }

  public CopiedDataDTO getSelectedRowsContents() {
    return this.specTemplateMainPanel.getSelectedRowsContents();
  }

  public String getSelectedVariablePath() {
    return this.specTemplateMainPanel.getSelectedVariablePath();
  }

  public String getSelectedScriptContent() {
    return this.specTemplateMainPanel.getSelectedScriptContent();
  }

  /**
   * Get all tables.
   * 
   * @return all tables.
   */
  public List<Table> getTables() {
    return this.specTemplateMainPanel.getTables();
  }

  /**
   * Get the search parameters from the search panel.
   * 
   * @return the search parameters.
   */
  public SearchDTO getSearchParameters() {
    return this.specTemplateMainPanel.getSearchParameters();
  }

  /**
   * Return the currently selected table.
   * 
   * @return the currently selected table.
   */
  public TableDataStorage getSelectedTable() {
    return this.specTemplateMainPanel.getSelectedTable();
  }

}
