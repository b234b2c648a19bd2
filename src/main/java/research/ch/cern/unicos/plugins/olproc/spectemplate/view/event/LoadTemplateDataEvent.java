package research.ch.cern.unicos.plugins.olproc.spectemplate.view.event;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateDeviceInstancesData;

/**
 * Event to load the template data.
 */
public class LoadTemplateDataEvent {

  private final List<TemplateDeviceInstancesData> data;

  public LoadTemplateDataEvent(List<TemplateDeviceInstancesData> data) {
    this.data = data;
  }

  /**
   * Return the data of the template.
   * 
   * @return the data of the template.
   */
  public List<TemplateDeviceInstancesData> getData() {
    return this.data;
  }

}
