package research.ch.cern.unicos.plugins.olproc.spectemplate.view.event;

import java.util.Map;

/**
 * Event to add scripts to the template editor panel.
 */
public class AddScriptsEvent {
  private final String deviceTypeName;
  private final Map<String, String> scripts;

  public AddScriptsEvent(String deviceTypeName, Map<String, String> scripts) {
    this.deviceTypeName = deviceTypeName;
    this.scripts = scripts;
  }

  public String getDeviceTypeName() {
    return this.deviceTypeName;
  }

  /**
   * Return the scripts.
   * 
   * @return the scripts.
   */
  public Map<String, String> getScripts() {
    return this.scripts;
  }
}
