/*
 * Button row above a spec template table. The inherited up, down, copy, paste, add and remove
 * actions, an Import button and a configuration combo box all forward to the presenter along with
 * the view. Copy also hands over the rows selected at click time. The combo box works as a menu:
 * it runs the chosen display action and then returns to its placeholder.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JComboBox;

import research.ch.cern.unicos.plugins.olproc.common.utils.Procedure;
import research.ch.cern.unicos.plugins.olproc.common.view.components.tablebuttons.TableButtonsPanelBase;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.ui.utils.UIFactory;

@SuppressWarnings("squid:MaximumInheritanceDepth")
class SpecTableButtonsPanel extends TableButtonsPanelBase {

  private final transient ISpecTemplatePresenter specTemplatePresenter;
  private final transient ISpecTemplateView specTemplateView;

  SpecTableButtonsPanel(ISpecTemplatePresenter specTemplatePresenter, ISpecTemplateView specTemplateView) {
    this.specTemplatePresenter = specTemplatePresenter;
    this.specTemplateView = specTemplateView;

    JComboBox<String> combobox = setupExtendedConfig();
    add(UIFactory.encloseInPanel(combobox));

    JButton importButton = setupImportButton();

    // Fixes the preferred height at 30 and caps the maximum height at 30, keeping the inherited
    // maximum width.
    setPreferredSize(new Dimension(30, 30));
    setMaximumSize(new Dimension(getMaximumSize().width, 30));
    add(importButton);
  }

  private JButton setupImportButton() {
    JButton importButton = UIFactory.createButton("Import", "Import tooltip");
    importButton.setEnabled(true);
    // Import stays enabled; each click asks the presenter to import specs into this view.
    importButton.addActionListener(e -> specTemplatePresenter.importSpecs(specTemplateView));
    return importButton;
  }

  private JComboBox<String> setupExtendedConfig() {
    Map<String, Procedure> functions = new HashMap<>();
    functions.put("Recipes", this::displayRecipes);
    functions.put("DIP", this::displayDIP);
    functions.put("CMW", this::displayCMW);

    // The HashMap key order decides the order of the three options, and the placeholder is always
    // put first.
    List<String> options = new ArrayList<>(functions.keySet());
    options.add(0, "Select configuration");

    JComboBox<String> combobox = new JComboBox<>(options.toArray(new String[options.size()]));
    combobox.addActionListener(e -> {
      // The placeholder has no entry in the map, so choosing it runs nothing. Resetting to index 0
      // afterwards means the box never stays on a real option, so the same option can be picked
      // again.
      Optional.ofNullable(functions.get(combobox.getSelectedItem().toString())).ifPresent(Procedure::execute);
      combobox.setSelectedIndex(0);
    });
    return combobox;
  }

  private void displayDIP() {
    specTemplatePresenter.displayDip(specTemplateView);
  }

  private void displayCMW() {
    specTemplatePresenter.displayCmw(specTemplateView);
  }

  private void displayRecipes() {
    specTemplatePresenter.displayRecipes(specTemplateView);
  }

  @Override
  protected void upClicked() {
    specTemplatePresenter.upClicked(specTemplateView);
  }

  @Override
  protected void downClicked() {
    specTemplatePresenter.downClicked(specTemplateView);
  }

  @Override
  protected void copy() {
    specTemplatePresenter.copy(specTemplateView, specTemplateView.getSelectedRowsContents());
  }

  @Override
  protected void paste() {
    specTemplatePresenter.pasteRows(specTemplateView);
  }

  @Override
  protected void addClicked() {
    specTemplatePresenter.addRow(specTemplateView);
  }

  @Override
  protected void remove() {
    specTemplatePresenter.removeRows(specTemplateView);
  }
}
