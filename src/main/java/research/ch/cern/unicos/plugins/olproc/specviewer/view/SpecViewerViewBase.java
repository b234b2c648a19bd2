package research.ch.cern.unicos.plugins.olproc.specviewer.view;

import research.ch.cern.unicos.plugins.olproc.common.filter.FileNameExtensionFilters;
import research.ch.cern.unicos.ui.dialogs.FileChooserDialog;
import research.ch.cern.unicos.ui.utils.ConfirmationUtil;

/**
 * Base of the spec views: event delivery between the parts of the window, questions, file and
 * search dialogs.
 */
public abstract class SpecViewerViewBase implements ISpecViewerViewBase {

  @Override
  public void register(Object listener) {
    // TODO
  }

  @Override
  public void post(Object event) {
    // TODO
  }

  @Override
  public boolean askUser(String question) {
    return ConfirmationUtil.askUser(question);
  }

  @Override
  public String showSpecBrowseDialog(String workspace, String selectedFilePath) {
    return new FileChooserDialog().getPath(selectedFilePath, workspace, "Choose spec file", FileNameExtensionFilters.SPEC_FILE);
  }

  @Override
  public void showSearchDialog() {
    // TODO: text and regular expression option; OK calls searchOkClicked
  }

  protected abstract void searchOkClicked(String value, boolean regexp);
}
