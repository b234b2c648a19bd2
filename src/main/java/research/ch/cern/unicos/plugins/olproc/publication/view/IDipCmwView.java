package research.ch.cern.unicos.plugins.olproc.publication.view;

/**
 * A DIP or CMW window: a publications file and a configurations file.
 */
public interface IDipCmwView extends IPublicationView {

  String getConfigurationsPath();
}
