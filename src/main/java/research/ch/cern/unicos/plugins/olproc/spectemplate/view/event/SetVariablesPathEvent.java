package research.ch.cern.unicos.plugins.olproc.spectemplate.view.event;

/**
 * Event to set the path of the variables file.
 */
public class SetVariablesPathEvent {

  private final String path;

  public SetVariablesPathEvent(String path) {
    this.path = path;
  }

  public String getPath() {
    return this.path;
  }

}
