package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table;

import com.google.common.eventbus.Subscribe;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.view.components.tablebuttons.TableWithButtonsPanel;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateTableDataDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.LoadTemplateDataEvent;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.event.UpdateTemplateButtonsEvent;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * Spec template panel containing also the table buttons.
 */
public class TemplatePanelWithButtons extends TableWithButtonsPanel {

  private final TemplateTableContainer templateTableContainer;
  private final SpecTableButtonsPanel specTableButtonsPanel;

  public TemplatePanelWithButtons(ISpecTemplatePresenter specTemplatePresenter, ISpecTemplateView specTemplateView) {
    this(new TemplateTableContainer(specTemplatePresenter, specTemplateView),
        new SpecTableButtonsPanel(specTemplatePresenter, specTemplateView));
    specTemplateView.register(this);
  }

  private TemplatePanelWithButtons(TemplateTableContainer tableContainer, SpecTableButtonsPanel buttons) {
    super(tableContainer, buttons);
    templateTableContainer = tableContainer;
    specTableButtonsPanel = buttons;
  }

  /**
   * Returns a copy of the selected device instances.
   * 
   * @return the copy of the selected device instances.
   */
  public CopiedDataDTO getSelectedData() {
    return templateTableContainer.getSelectedData();
  }

  /**
   * Returns the currently active objects in the table.
   * 
   * @return the currently active objects in the template table.
   */
  public TemplateTableDataDTO<TableDataStorage> getAllData() {
    return templateTableContainer.getAllData();
  }

  /**
   * Get all tables.
   * 
   * @return all tables.
   */
  public List<Table> getTables() {
    return templateTableContainer.getTables();
  }

  /**
   * Get the search parameters from the search panel.
   * 
   * @return the search parameters.
   */
  public SearchDTO getSearchParameters() {
    return templateTableContainer.getSearchParameters();
  }

  /**
   * Return the currently selected table.
   * 
   * @return the currently selected table.
   */
  public TableDataStorage getSelectedTable() {
    return templateTableContainer.getSelectedTable();
  }

  @Subscribe
  public void loadSpecsData(LoadTemplateDataEvent event) {
    templateTableContainer.showData(event.getData());
  }

  @Subscribe
  public void updateButtons(UpdateTemplateButtonsEvent event) {
    specTableButtonsPanel.updateButtonsStatus(templateTableContainer.getTable(), event.getDto().isCopiedRowsExist());
  }

}
