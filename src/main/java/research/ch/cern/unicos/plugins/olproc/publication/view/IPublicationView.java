package research.ch.cern.unicos.plugins.olproc.publication.view;

/**
 * A publication configuration window.
 */
public interface IPublicationView {

  void show();

  String getPublicationsPath();
}
