/*
 * Holds the run-time rules that the interpreter's closures call: turning values into text,
 * converting between the int, float and string types, numeric truth, the arithmetic and comparison
 * operators, and the built-in functions. Ints are Long and floats are Double throughout, and
 * arithmetic mixing the two is done in double. Each type error is raised as a ScriptException at
 * the token passed in.
 */
package research.ch.cern.unicos.plugins.olproc.generator.services.generation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import research.ch.cern.unicos.plugins.olproc.generator.services.generation.ScriptLexer.Token;

/**
 * The operators, conversions and built-in functions of the script language. Values are Long
 * (int), Double (float) or String.
 */
final class ScriptOperations {

  /** The functions usable in expressions, with their least and most argument counts. */
  static final Map<String, int[]> FUNCTIONS = Map.ofEntries(
      Map.entry("itoa", new int[] {1, 1}), Map.entry("atoi", new int[] {1, 1}), Map.entry("strlen", new int[] {1, 1}),
      Map.entry("strstr", new int[] {2, 2}), Map.entry("substr", new int[] {2, 3}),
      Map.entry("toupper", new int[] {1, 1}), Map.entry("tolower", new int[] {1, 1}), Map.entry("pow", new int[] {2, 2}),
      Map.entry("sqrt", new int[] {1, 1}), Map.entry("abs", new int[] {1, 1}), Map.entry("log", new int[] {1, 1}));

  private ScriptOperations() {
  }

  static ScriptException error(Token at, String message) {
    return new ScriptException(message, at.row(), at.column());
  }

  /** The text of a value; a float shows at most 7 decimals and no trailing zeros. */
  static String text(Object value) {
    if (value instanceof Double) {
      double d = (Double) value;
      // Floats are rounded half up to 7 decimals and trailing zeros dropped, with no exponent: 0.1
      // + 0.2 shows 0.3, 2.0 shows 2 and 1e20 shows 100000000000000000000; NaN and the infinities
      // fall back to Double.toString.
      return Double.isFinite(d)
          ? BigDecimal.valueOf(d).setScale(7, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
          : Double.toString(d);
    }
    return value.toString();
  }

  private static String typeName(Object value) {
    // Any value that is neither a String nor a Long is called float in messages.
    return value instanceof String ? "string" : value instanceof Long ? "int" : "float";
  }

  /** Converts a value for a variable of the type; a float given to an int is truncated. */
  static Object convert(String type, Object value, String name, Token at) {
    // Numbers convert either way between int and float; longValue truncates toward zero, so 2.9
    // becomes 2 and -2.9 becomes -2. Strings and numbers never convert into each other.
    if (type.equals("int") && value instanceof Number) {
      return ((Number) value).longValue();
    }
    if (type.equals("float") && value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    if (type.equals("string") && value instanceof String) {
      return value;
    }
    throw error(at, "Cannot assign a " + typeName(value) + " to the " + type + " variable '" + name + "'");
  }

  static Object defaultValue(String type) {
    return type.equals("int") ? (Object) 0L : type.equals("float") ? (Object) 0.0 : "";
  }

  static double number(Object value, Token at) {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    throw error(at, "A number is expected instead of the string \"" + value + "\"");
  }

  static boolean isTrue(Object value, Token at) {
    // Truth is numeric: any non-zero int or float is true, and a string is an error rather than
    // false.
    return number(value, at) != 0;
  }

  static Long bool(boolean value) {
    return value ? 1L : 0L;
  }

  static Object negate(Object value, Token at) {
    if (value instanceof String) {
      throw error(at, "Operator '-' cannot be applied to a string");
    }
    // Negation keeps the type: -(3) stays an int and -(2.5) a float.
    return value instanceof Long ? (Object) (-(Long) value) : (Object) (-(Double) value);
  }

  /** Applies a binary operator other than && and ||. */
  static Object binary(Token op, Object a, Object b) {
    String o = op.text();
    // A string on either side turns + into concatenation through text, so "n=" + 1.50 gives n=1.5.
    if (o.equals("+") && (a instanceof String || b instanceof String)) {
      return text(a) + text(b);
    }
    if (List.of("==", "!=", "<", ">", "<=", ">=").contains(o)) {
      // Comparisons give 1 or 0: the inner compare yields the ordering and the outer overload maps
      // it to the operator.
      return bool(compare(o, compare(op, a, b)));
    }
    if (a instanceof String || b instanceof String) {
      throw error(op, "Operator '" + o + "' cannot be applied to a string");
    }
    // Division always yields a float, even between two ints, so 7 / 2 gives 3.5.
    if (o.equals("/")) {
      if (number(b, op) == 0) {
        throw error(op, "Division by zero");
      }
      return number(a, op) / number(b, op);
    }
    // Two ints keep integer arithmetic for +, - and *; any float makes the result a float, so 2 *
    // 1.5 gives 3.0.
    if (a instanceof Long && b instanceof Long) {
      long x = (Long) a;
      long y = (Long) b;
      return o.equals("+") ? x + y : o.equals("-") ? x - y : x * y;
    }
    double x = number(a, op);
    double y = number(b, op);
    return o.equals("+") ? x + y : o.equals("-") ? x - y : x * y;
  }

  private static int compare(Token op, Object a, Object b) {
    if (a instanceof String && b instanceof String) {
      // Strings compare by their UTF-16 character values, so "B" < "a" is true.
      return ((String) a).compareTo((String) b);
    }
    if (a instanceof String || b instanceof String) {
      throw error(op, "Cannot compare a string with a number");
    }
    double x = number(a, op);
    double y = number(b, op);
    // Numbers compare as doubles, so 1 == 1.0 gives 1.
    return x < y ? -1 : x > y ? 1 : 0;
  }

  private static boolean compare(String op, int c) {
    switch (op) {
      case "==": return c == 0;
      case "!=": return c != 0;
      case "<": return c < 0;
      case ">": return c > 0;
      case "<=": return c <= 0;
      default: return c >= 0;
    }
  }

  /** Calls a built-in function; the name and argument count are checked when parsing. */
  static Object call(Token function, List<Object> args) {
    switch (function.text()) {
      case "itoa": return text(numberArgument(function, args, 0));
      // "42" gives the int 42 and "3.5" the float 3.5.
      case "atoi": return parseNumber(function, string(function, args, 0));
      case "strlen": return (long) string(function, args, 0).length();
      // The index of the first occurrence, or -1 when it is absent.
      case "strstr": return (long) string(function, args, 0).indexOf(string(function, args, 1));
      case "substr": {
        String s = string(function, args, 0);
        // The bounds are truncated to ints, and the end is exclusive and defaults to the length:
        // substr("abcdef", 1, 3) gives bc, and substr("abcdef", 4) gives ef.
        int start = (int) number(args.get(1), function);
        int end = args.size() > 2 ? (int) number(args.get(2), function) : s.length();
        if (start < 0 || end > s.length() || start > end) {
          throw error(function, "Invalid range " + start + ".." + end + " for substr of a string of length " + s.length());
        }
        return s.substring(start, end);
      }
      case "toupper": return string(function, args, 0).toUpperCase();
      case "tolower": return string(function, args, 0).toLowerCase();
      // pow, sqrt and log always return floats; log is the natural logarithm, and a negative
      // argument to sqrt or log gives NaN, not an error.
      case "pow": return Math.pow(number(args.get(0), function), number(args.get(1), function));
      case "sqrt": return Math.sqrt(number(args.get(0), function));
      case "log": return Math.log(number(args.get(0), function));
      // Of the names in FUNCTIONS only abs reaches this branch; it keeps the argument's type, so
      // abs(-3) gives 3 and abs(-2.5) gives 2.5.
      default: return negateIfNegative(numberArgument(function, args, 0), function);
    }
  }

  /** abs keeps the type of its argument. */
  private static Object negateIfNegative(Object value, Token at) {
    return number(value, at) < 0 ? negate(value, at) : value;
  }

  private static Object numberArgument(Token function, List<Object> args, int index) {
    // Called only to reject a string; the original Long or Double is returned so that its type is
    // kept.
    number(args.get(index), function);
    return args.get(index);
  }

  private static String string(Token function, List<Object> args, int index) {
    if (args.get(index) instanceof String) {
      return (String) args.get(index);
    }
    throw error(function, "Function '" + function.text() + "' expects a string as argument " + (index + 1));
  }

  /** An int if the text is a whole number, else a float. */
  private static Object parseNumber(Token at, String text) {
    try {
      // Only an optionally signed run of digits, once trimmed, becomes an int; anything else goes
      // to Double.parseDouble. So " 7 " gives 7 and "1e3" gives the float 1000, while a digit run
      // too long for a long raises the conversion error.
      return text.trim().matches("[-+]?\\d+") ? (Object) Long.parseLong(text.trim()) : (Object) Double.parseDouble(text);
    } catch (NumberFormatException e) {
      throw error(at, "Cannot convert \"" + text + "\" to a number");
    }
  }
}
