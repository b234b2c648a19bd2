/*
 * Stand-in for the host framework's device type factory: reads the device type definitions of a
 * resource package from the plain text file devicetypes.txt in the package folder.
 *
 * Format, one entry a line; blank lines and lines starting with # are skipped:
 *   type <Name> <description words...>        starts a device type
 *   attr <specsPath> [required] [enum=a|b|c]  adds an attribute to the current device type
 * The specs path may contain spaces; "required" and "enum=..." are read from the end of the line.
 */
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import research.ch.cern.unicos.updates.registry.UabResource;

public class BaseDeviceTypeFactory {

  private static final String FILE_NAME = "devicetypes.txt";

  private final List<IUNICOSMetaModel> deviceTypes;

  private BaseDeviceTypeFactory(List<IUNICOSMetaModel> deviceTypes) {
    this.deviceTypes = deviceTypes;
  }

  public static BaseDeviceTypeFactory getInstance(UabResource resource) throws CouldNotGetDeviceTypeFactoryException {
    if (resource == null || resource.getLocation() == null) {
      throw new CouldNotGetDeviceTypeFactoryException("No resource package given");
    }
    File file = new File(resource.getLocation(), FILE_NAME);
    List<String> lines;
    try {
      lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new CouldNotGetDeviceTypeFactoryException("Could not read device types from " + file, e);
    }
    return new BaseDeviceTypeFactory(parse(lines, file));
  }

  public List<IUNICOSMetaModel> getAllDeviceTypes() {
    return deviceTypes;
  }

  private static List<IUNICOSMetaModel> parse(List<String> lines, File file) throws CouldNotGetDeviceTypeFactoryException {
    List<IUNICOSMetaModel> result = new ArrayList<>();
    DeviceType current = null;
    for (int i = 0; i < lines.size(); i++) {
      String line = lines.get(i).trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      List<String> words = new ArrayList<>(Arrays.asList(line.split("\\s+")));
      String keyword = words.remove(0);
      if (keyword.equals("type") && !words.isEmpty()) {
        String name = words.remove(0);
        current = new DeviceType(name, String.join(" ", words));
        result.add(current);
      } else if (keyword.equals("attr") && current != null) {
        boolean required = false;
        List<String> enumValues = Collections.emptyList();
        while (!words.isEmpty()) {
          String last = words.get(words.size() - 1);
          if (last.equals("required")) {
            required = true;
          } else if (last.startsWith("enum=") && last.length() > 5) {
            enumValues = Arrays.asList(last.substring(5).split("\\|"));
          } else {
            break;
          }
          words.remove(words.size() - 1);
        }
        if (words.isEmpty()) {
          throw syntaxError(file, i, line);
        }
        current.attributes.add(new Attribute(String.join(" ", words), required, enumValues));
      } else {
        throw syntaxError(file, i, line);
      }
    }
    return result;
  }

  private static CouldNotGetDeviceTypeFactoryException syntaxError(File file, int index, String line) {
    return new CouldNotGetDeviceTypeFactoryException("Syntax error in " + file + " line " + (index + 1) + ": " + line);
  }

  private static class DeviceType implements IUNICOSMetaModel, IUNICOSMetaModel.Information {
    private final String name;
    private final String description;
    private final List<ISpecificationAttribute> attributes = new ArrayList<>();

    DeviceType(String name, String description) {
      this.name = name;
      this.description = description;
    }

    public Information getInformation() {
      return this;
    }

    public List<ISpecificationAttribute> getSpecificationAttributes() {
      return attributes;
    }

    public String getName() {
      return name;
    }

    public String getDescription() {
      return description;
    }
  }

  private static class Attribute implements ISpecificationAttribute {
    private final String specsPath;
    private final boolean required;
    private final List<String> enumerationValues;

    Attribute(String specsPath, boolean required, List<String> enumerationValues) {
      this.specsPath = specsPath;
      this.required = required;
      this.enumerationValues = enumerationValues;
    }

    public String getSpecsPath() {
      return specsPath;
    }

    public boolean isRequired() {
      return required;
    }

    public List<String> getEnumerationValues() {
      return enumerationValues;
    }
  }

  public static class CouldNotGetDeviceTypeFactoryException extends Exception {

    public CouldNotGetDeviceTypeFactoryException(String message) {
      super(message);
    }

    public CouldNotGetDeviceTypeFactoryException(String message, Throwable cause) {
      super(message, cause);
    }
  }
}
