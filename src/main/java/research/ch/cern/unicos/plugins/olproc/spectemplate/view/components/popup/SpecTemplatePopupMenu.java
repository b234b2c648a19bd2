/*
 * Gives the template display the viewer's popup menu with its special menus switched on.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.popup;

import research.ch.cern.unicos.plugins.olproc.specviewer.view.components.display.SpecDisplayBase;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.main.components.popup.SpecDisplayPopupHandler;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.main.components.popup.SpecDisplayPopupMenu;

public class SpecTemplatePopupMenu extends SpecDisplayPopupMenu {
  
  public SpecTemplatePopupMenu(SpecDisplayBase specPanelBase, SpecDisplayPopupHandler specDisplayPopupHandler) {
    super(specPanelBase, specDisplayPopupHandler);
    // Called after the parent constructor so the base menu exists before the extra entries are
    // shown.
    super.showSpecialMenus();
  }
}
