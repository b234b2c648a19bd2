/*
 * Immutable event wrapping one button table status object; TemplatePanelWithButtons reads its
 * copied-rows flag through getDto to update the table buttons.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.event;

import research.ch.cern.unicos.plugins.olproc.common.dto.ButtonTableStatusDTO;

/**
 * Event to update the buttons.
 */
public class UpdateTemplateButtonsEvent {

  private final ButtonTableStatusDTO dto;

  public UpdateTemplateButtonsEvent(ButtonTableStatusDTO buttonTableStatusDTO) {
    this.dto = buttonTableStatusDTO;
  }

  public ButtonTableStatusDTO getDto() {
    return this.dto;
  }

}
