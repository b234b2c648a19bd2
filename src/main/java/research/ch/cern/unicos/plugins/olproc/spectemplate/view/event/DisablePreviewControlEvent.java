package research.ch.cern.unicos.plugins.olproc.spectemplate.view.event;

/**
 * Event to disable the preview control.
 */
public class DisablePreviewControlEvent {

  public DisablePreviewControlEvent() {
  }
}
