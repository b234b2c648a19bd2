/*
 * Reads templates and configs from XML and writes templates back, using JAXB. Every JAXB or
 * runtime failure becomes a GenericOlprocException whose message names the path.
 */
package research.ch.cern.unicos.plugins.olproc.common.service;

import java.io.File;

import javax.inject.Named;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.generated.config.Config;
import research.ch.cern.unicos.plugins.olproc.generated.template.Template;

/**
 * Reads and writes the plug-in's XML files.
 */
@Named
public class XMLFileUtilities {

  public Template loadTemplate(String path) throws GenericOlprocException {
    return load(path, Template.class);
  }

  public void saveTemplate(String path, Template template) throws GenericOlprocException {
    try {
      // A new JAXBContext is built on each call; formatted output makes the saved file indented.
      Marshaller marshaller = JAXBContext.newInstance(Template.class).createMarshaller();
      marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
      marshaller.marshal(template, new File(path));
    } catch (JAXBException | RuntimeException e) {
      throw new GenericOlprocException(e, "Could not write " + path);
    }
  }

  public Config loadConfig(String path) throws GenericOlprocException {
    return load(path, Config.class);
  }

  private <T> T load(String path, Class<T> type) throws GenericOlprocException {
    try {
      // The cast throws ClassCastException if the file's root element maps to another class; the
      // catch reports that as a read failure too.
      return type.cast(JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new File(path)));
    } catch (JAXBException | RuntimeException e) {
      throw new GenericOlprocException(e, "Could not read " + path);
    }
  }
}
