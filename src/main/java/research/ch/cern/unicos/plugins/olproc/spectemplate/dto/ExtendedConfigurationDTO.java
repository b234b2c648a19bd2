/*
 * Holds a template's five publication file paths: empty strings from the no-argument constructor,
 * or copied from the generated Template's extended configuration, and changed in pairs by the
 * setters.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.dto;

import lombok.Getter;
import lombok.NoArgsConstructor;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template;

/**
 * The paths of the DIP, CMW and recipes files of a template; unset paths are empty.
 */
@Getter
@NoArgsConstructor
public class ExtendedConfigurationDTO {
  private String dipConfigurations = "";
  private String dipPublications = "";
  private String cmwConfigurations = "";
  private String cmwPublications = "";
  private String recipes = "";

  public ExtendedConfigurationDTO(Template.ExtendedConfiguration configuration) {
    // The dips, cmws and recipes parts are dereferenced without a check, so each must be present;
    // whatever their getters return replaces the empty defaults.
    setDip(configuration.getDips().getDipConfigsFile(), configuration.getDips().getDipPublicationsFile());
    setCmw(configuration.getCmws().getCmwConfigsFile(), configuration.getCmws().getCmwPublicationsFile());
    setRecipes(configuration.getRecipes().getRecipesFile());
  }

  /**
   * Setting one pair leaves the other paths as they were.
   */
  public void setDip(String configurations, String publications) {
    dipConfigurations = configurations;
    dipPublications = publications;
  }

  public void setCmw(String configurations, String publications) {
    cmwConfigurations = configurations;
    cmwPublications = publications;
  }

  public void setRecipes(String path) {
    recipes = path;
  }
}
