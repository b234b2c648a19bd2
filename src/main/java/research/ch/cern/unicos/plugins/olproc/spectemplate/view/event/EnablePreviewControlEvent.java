package research.ch.cern.unicos.plugins.olproc.spectemplate.view.event;

/**
 * Event to enable the preview control.
 */
public class EnablePreviewControlEvent {

  public EnablePreviewControlEvent() {
  }
}
