/*
 * Shared file chooser filters for the plug-in's file kinds; each filter matches on file extension
 * only.
 */
package research.ch.cern.unicos.plugins.olproc.common.filter;

import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser filters of the plug-in's files.
 */
public final class FileNameExtensionFilters {
  /**
   * Spec templates and spec files both accept .xml, so these two filters show the same files and
   * differ only in their description.
   */
  public static final FileNameExtensionFilter SPEC_TEMPLATE_FILE = new FileNameExtensionFilter("Spec template (*.xml)", "xml");
  public static final FileNameExtensionFilter SPEC_FILE = new FileNameExtensionFilter("Spec file (*.xml)", "xml");
  public static final FileNameExtensionFilter VARIABLES = new FileNameExtensionFilter("Variables file (*.txt, *.properties)", "txt", "properties");
  public static final FileNameExtensionFilter PUBLICATIONS = new FileNameExtensionFilter("Publication files (*.txt, *.xml, *.csv)", "txt", "xml", "csv");

  /**
   * Not instantiable: only the constants are used.
   */
  private FileNameExtensionFilters() {
  }
}
