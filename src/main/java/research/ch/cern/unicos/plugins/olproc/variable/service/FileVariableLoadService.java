/*
 * Turns a text file into a list of variables by reading the whole file as UTF-8 and splitting each
 * kept line at its first '=', trimming the name and the value. Every variable gets the STRING type
 * and an empty comment. A malformed line or a read failure ends the load with a
 * GenericOlprocException, so the caller gets no partial list.
 */
package research.ch.cern.unicos.plugins.olproc.variable.service;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableType;

/**
 * Reads a variables file: one {@code name=value} a line; blank lines and lines starting with
 * {@code #} are skipped.
 */
@Named
public class FileVariableLoadService {

  public List<VariableDTO> loadVariables(String path) throws GenericOlprocException {
    List<VariableDTO> variables = new ArrayList<>();
    try {
      int lineNumber = 0;
      for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
        // Counts every line, skipped ones included, so the number in the error message matches the
        // line in the file.
        lineNumber++;
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
          continue;
        }
        int separator = trimmed.indexOf('=');
        // -1 means there is no '=' and 0 means an empty name: "novalue" and "=5" are both
        // rejected.
        if (separator <= 0) {
          throw new GenericOlprocException("Line " + lineNumber + " of " + path + " is not name=value: " + trimmed);
        }
        // Only the first '=' splits the line, so "a = b=c" gives the name "a" and the value "b=c".
        variables.add(new VariableDTO(trimmed.substring(0, separator).trim(), VariableType.STRING,
            trimmed.substring(separator + 1).trim(), ""));
      }
    } catch (IOException | RuntimeException e) {
      // RuntimeException also covers a path string that Paths.get cannot parse.
      throw new GenericOlprocException(e, "Could not read variables file " + path);
    }
    return variables;
  }
}
