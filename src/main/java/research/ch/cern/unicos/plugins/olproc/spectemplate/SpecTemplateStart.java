/*
 * Starts the spec template editor as the host would: builds the Spring context over the plug-in's
 * classes, hands it the host's parts (the plug-in instance and the resources reader), gives the
 * session its workspace and base resource package and presents the editor.
 * Arguments: workspace directory, resource package description, resource package version.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate;

import javax.swing.SwingUtilities;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.core.extended.bo.ResourcesBO;
import research.ch.cern.unicos.core.extended.exception.ResourcesException;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.plugins.olproc.common.dto.UABResourcePackageInfo;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.SpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.session.SpecTemplateSessionDataStorage;

public final class SpecTemplateStart {

  private SpecTemplateStart() {
  }

  public static void main(String[] args) throws Exception {
    AnnotationConfigApplicationContext context = createContext(args[0], args[1], args[2]);
    SwingUtilities.invokeAndWait(() -> context.getBean(SpecTemplatePresenter.class).present());
  }

  public static AnnotationConfigApplicationContext createContext(String workspace, String description, String version)
      throws ResourcesException {
    IPlugin plugin = new IPlugin() {
    };
    ResourcesBO resourcesBO = new ResourcesBO();
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
    context.registerBean(IPlugin.class, () -> plugin);
    context.registerBean(ResourcesBO.class, () -> resourcesBO);
    // The presenter is made first, so that the services that need it back get it while they are made.
    context.register(SpecTemplatePresenter.class);
    context.scan("research.ch.cern.unicos.plugins.olproc");
    context.refresh();

    SpecTemplateSessionDataStorage session = context.getBean(SpecTemplateSessionDataStorage.class);
    session.setWorkspaceDir(workspace);
    session.setBaseUABResource(new UABResourcePackageInfo(resourcesBO.getPluginResources(description, version, plugin),
        description, version));
    return context;
  }
}
