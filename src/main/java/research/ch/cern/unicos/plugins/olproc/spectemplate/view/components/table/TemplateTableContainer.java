package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table;

import com.google.common.eventbus.Subscribe;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.view.components.tablebuttons.TableContainer;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateTableDataDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.SearchDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.event.ClearDevicesEvent;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * Container for the template display.
 */
class TemplateTableContainer extends TableContainer<TemplateDeviceInstancesData> {

  private final TemplateDisplay templateDisplay;

  TemplateTableContainer(ISpecTemplatePresenter specTemplatePresenter, ISpecTemplateView specTemplateView) {
    super(specTemplateView);
    this.templateDisplay = new TemplateDisplay(specTemplatePresenter, specTemplateView);
    this.add(this.templateDisplay);
    specTemplateView.register(this);
  }

  public List<Table> getTables() {
    return this.templateDisplay.getTables();
  }

  @Override
  public Table getTable() {
    return this.templateDisplay.getSelectedTable();
  }

  protected void showData(List<TemplateDeviceInstancesData> loadedData) {
    this.templateDisplay.loadSpecsData(loadedData);
  }

  /**
   * Required columns with enumeration values get the first value, all others an empty string.
   */
  protected Object[] getEmptyRowValues() {
    Object[] dataList = new Object[getTable().getColumnCount()];
    for (int j = 0; j < dataList.length; j++) {
      if (getTable().getRequired(j) && getTable().getEnumerationValue(j) != null
          && !getTable().getEnumerationValue(j).isEmpty()) {
        dataList[j] = getTable().getEnumerationValue(j).get(0);
      }
      else {
        dataList[j] = "";
      }
    }
    return dataList;
  }

  /**
   * Returns a copy of the selected device instances.
   * 
   * @return the copy of the selected device instances.
   */
  CopiedDataDTO getSelectedData() {
    return this.templateDisplay.getSelectedData();
  }

  /**
   * Returns all the data in the currently active template.
   * 
   * @return all the data in the currently active template.
   */
  TemplateTableDataDTO<TableDataStorage> getAllData() {
    return this.templateDisplay.getAllData();
  }

  /**
   * Get the search parameters from the search panel.
   * 
   * @return the search parameters.
   */
  SearchDTO getSearchParameters() {
    return this.templateDisplay.getSearchData();
  }

  /**
   * Return the currently selected table.
   * 
   * @return the currently selected table.
   */
  TableDataStorage getSelectedTable() {
    return this.templateDisplay.getSelectedTable();
  }

  @Subscribe
  public void removeAllFromDisplay(ClearDevicesEvent event) {
    this.templateDisplay.removeAll();
  }

}
