package research.ch.cern.unicos.plugins.olproc.spectemplate.view.event;

/**
 * Event to set the selected template path.
 */
public class SetSelectedTemplatePathEvent {

  private final String path;

  public SetSelectedTemplatePathEvent(String path) {
    this.path = path;
  }

  public String getPath() {
    return this.path;
  }

}
