/*
 * Immutable event holding an instance, an edited device type and a script as strings; the
 * constructor sets the three final fields once and the getters return them unchanged.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.event;

/**
 * Event to store the template script for a specific instance.
 */
public class StoreScriptForInstanceEvent {

  private final String instance;
  private final String editedDeviceType;
  private final String script;

  /**
   * Arguments are stored without any null check.
   */
  public StoreScriptForInstanceEvent(String instance, String editedDeviceType, String script) {
    this.instance = instance;
    this.editedDeviceType = editedDeviceType;
    this.script = script;
  }

  public String getInstance() {
    return this.instance;
  }

  public String getEditedDeviceType() {
    return this.editedDeviceType;
  }

  public String getScript() {
    return this.script;
  }

}
