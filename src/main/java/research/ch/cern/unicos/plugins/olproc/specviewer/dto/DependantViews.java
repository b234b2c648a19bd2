package research.ch.cern.unicos.plugins.olproc.specviewer.dto;

import java.util.Optional;

import lombok.Setter;
import research.ch.cern.unicos.plugins.olproc.publication.view.IDipCmwView;
import research.ch.cern.unicos.plugins.olproc.publication.view.IPublicationView;

/**
 * The DIP, CMW and recipes windows of one spec view, each made once when first asked for.
 */
@Setter
public class DependantViews {
  private IDipCmwView dipView;
  private IDipCmwView cmwView;
  private IPublicationView recipesView;

  public Optional<IDipCmwView> getDipView() {
    return Optional.ofNullable(dipView);
  }

  public Optional<IDipCmwView> getCmwView() {
    return Optional.ofNullable(cmwView);
  }

  public Optional<IPublicationView> getRecipesView() {
    return Optional.ofNullable(recipesView);
  }
}
