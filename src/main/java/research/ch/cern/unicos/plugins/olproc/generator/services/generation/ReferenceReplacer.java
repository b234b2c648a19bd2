package research.ch.cern.unicos.plugins.olproc.generator.services.generation;

import java.util.Map;

/**
 * Replaces the references {name}, $name$, [name] and #name# of a text in one pass; a reference
 * whose name is unknown stays as it is.
 */
public final class ReferenceReplacer {
  /** Each opening delimiter followed by its closing one. */
  private static final String DELIMITERS = "{}$$[]##";

  private ReferenceReplacer() {
  }

  /**
   * @param values the values by name, by opening delimiter of the reference kind
   */
  public static String replace(String text, Map<Character, Map<String, String>> values) {
    StringBuilder result = new StringBuilder();
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      Map<String, String> known = values.get(c);
      if (known != null) {
        int end = text.indexOf(DELIMITERS.charAt(DELIMITERS.indexOf(c) + 1), i + 1);
        String value = end < 0 ? null : known.get(text.substring(i + 1, end));
        if (value != null) {
          result.append(value);
          i = end + 1;
          continue;
        }
      }
      result.append(c);
      i++;
    }
    return result.toString();
  }
}
