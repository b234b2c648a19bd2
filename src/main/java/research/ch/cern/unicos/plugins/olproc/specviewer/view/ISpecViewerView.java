package research.ch.cern.unicos.plugins.olproc.specviewer.view;

import java.util.List;

import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;

/**
 * The spec viewer window, showing a spec such as a generated preview.
 */
public interface ISpecViewerView extends ISpecViewerViewBase {

  void loadSpecs(List<DeviceInstancesData> devicesData);

  void setVisible(boolean visible);
}
