/*
 * Builds the content of the template tab: a table panel with buttons sits above a script panel,
 * and the two are stacked in a vertical split pane. Every getter forwards to one of those two
 * child panels, so callers reach table or script state only through this class. getData is the one
 * method that combines the two, putting the script panel's variable path onto the table data. The
 * constructor registers the panel with the view, and the @Subscribe handler then receives
 * UpdateTemplateButtonsEvent and writes the resource package description and version into the
 * border title.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components;

import com.google.common.eventbus.Subscribe;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JSplitPane;

import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateTableDataDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.script.TemplateScriptPanel;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table.TemplatePanelWithButtons;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.UpdateTemplateButtonsEvent;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;
import research.ch.cern.unicos.ui.components.panels.layout.VerticalStackPanel;
import research.ch.cern.unicos.ui.utils.UIFactory;

/**
 * 
 * This is the main panel that contains all the contents of the template tab.
 *
 */
public class TemplateContentPanel extends VerticalStackPanel {
  /**
   * Both child panels are fixed at construction and never replaced, so every delegating getter
   * below always reaches the same instances.
   */
  private final TemplatePanelWithButtons templatePanelWithButtons;
  private final TemplateScriptPanel      templateScriptPanel;

  /**
   * Constructor.
   * 
   * @param specTemplatePresenter
   *          presenter
   * @param specTemplateView
   *          view
   */
  public TemplateContentPanel(final ISpecTemplatePresenter specTemplatePresenter, final ISpecTemplateView specTemplateView) {
    // Both children must exist before layoutComponents runs, because it reads their sizes and
    // places them in the split pane.
    templatePanelWithButtons = new TemplatePanelWithButtons(specTemplatePresenter, specTemplateView);
    templateScriptPanel = new TemplateScriptPanel(specTemplatePresenter, specTemplateView);

    // Registration comes after layout, so an update event always finds the border and children
    // already in place.
    layoutComponents();
    specTemplateView.register(this);
  }

  /**
   * Lay out the contents.
   */
  private void layoutComponents() {
    // Set initial border text
    setBorder(UIFactory.createBorder(""));

    // Fix min size for template panel
    templatePanelWithButtons.setMinimumSize(new Dimension(templatePanelWithButtons.getMinimumSize().width, 250));

    // Add the panels to the outer vertical split
    add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, templatePanelWithButtons, templateScriptPanel));
  }

  /**
   * @return the data from the table, with the selected variable path
   */
  public TemplateTableDataDTO<TableDataStorage> getData() {
    // The table panel supplies the rows, and the variable path it carries is then replaced with
    // the script panel's current choice, so the returned object reflects both panels.
    TemplateTableDataDTO<TableDataStorage> data = templatePanelWithButtons.getAllData();
    data.setVariablePath(templateScriptPanel.getVariablePath());
    return data;
  }

  /**
   * Returns only the table rows that are currently selected, not the script text, for copy
   * operations.
   */
  public CopiedDataDTO getSelectedRowsContents() {
    return templatePanelWithButtons.getSelectedData();
  }

  public String getSelectedVariablePath() {
    return templateScriptPanel.getVariablePath();
  }

  public String getSelectedScriptContent() {
    return templateScriptPanel.getSelectedScriptContent();
  }

  public List<Table> getTables() {
    return templatePanelWithButtons.getTables();
  }

  public SearchDTO getSearchParameters() {
    return templatePanelWithButtons.getSearchParameters();
  }

  public TableDataStorage getSelectedTable() {
    return  templatePanelWithButtons.getSelectedTable();
  }

  /**
   * Runs when an UpdateTemplateButtonsEvent is posted and sets the tab border title from that
   * event's DTO.
   */
  @Subscribe
  public void updateResourcesDescription(UpdateTemplateButtonsEvent event) {
    // A description D and version V give the title "D (V)", which replaces the empty title set
    // during layout.
    setBorder(UIFactory.createBorder(event.getDto().getResourcePackageDescription() + " (" + event.getDto().getResourcePackageVersion() + ")"));
    // Repainting makes the new border title show at once rather than at the next repaint Swing
    // schedules.
    repaint();
  }
}
