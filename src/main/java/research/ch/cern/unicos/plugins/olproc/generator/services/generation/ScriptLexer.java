/*
 * Turns script text into tokens in one left-to-right scan, recording the row and column where each
 * token starts so that errors from the parser and from running the script can point into it. Every
 * move through the text goes through advance, which keeps row and column in step with the
 * position. The resulting list always ends with an END token.
 */
package research.ch.cern.unicos.plugins.olproc.generator.services.generation;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a script into tokens. Line ends are tokens too, since a statement ends with its line;
 * comments are dropped (a block comment spanning lines counts as a line end).
 */
final class ScriptLexer {

  enum Kind { NUMBER, STRING, NAME, SYMBOL, NEWLINE, END }

  /** A token and its position (row and column from 1). */
  record Token(Kind kind, String text, int row, int column) {
    /**
     * Only names and symbols compare by text, so a string or number token never equals a keyword
     * or a symbol.
     */
    boolean is(String word) {
      return (kind == Kind.SYMBOL || kind == Kind.NAME) && text.equals(word);
    }

    @Override
    public String toString() {
      // Used in error messages, giving for example "unexpected 'x'" or "unexpected end of line".
      return kind == Kind.NEWLINE ? "end of line" : kind == Kind.END ? "end of script" : "'" + text + "'";
    }
  }

  /** Two-character symbols first, so that they win over their one-character prefixes. */
  private static final List<String> SYMBOLS =
      List.of("==", "!=", "<=", ">=", "&&", "||", "+", "-", "*", "/", "<", ">", "=", "!", "(", ")", "{", "}", ",");

  private final String text;
  private final List<Token> tokens = new ArrayList<>();
  private int pos;
  /**
   * Row and column of the next character, both counted from 1.
   */
  private int row = 1;
  private int column = 1;

  private ScriptLexer(String text) {
    this.text = text;
  }

  static List<Token> tokenize(String script) {
    ScriptLexer lexer = new ScriptLexer(script);
    lexer.run();
    return lexer.tokens;
  }

  private void run() {
    while (pos < text.length()) {
      char c = text.charAt(pos);
      int startRow = row;
      int startColumn = column;
      int start = pos;
      if (c == '\n') {
        advance(1);
        tokens.add(new Token(Kind.NEWLINE, "\n", startRow, startColumn));
      } else if (Character.isWhitespace(c)) {
        advance(1);
      } else if (text.startsWith("//", pos)) {
        // Stops before the line end, so the NEWLINE token is still produced for it.
        while (pos < text.length() && text.charAt(pos) != '\n') {
          advance(1);
        }
      } else if (text.startsWith("/*", pos)) {
        int end = text.indexOf("*/", pos + 2);
        if (end < 0) {
          throw new ScriptException("Unterminated comment", startRow, startColumn);
        }
        advance(end + 2 - pos);
        // On one line a block comment acts as a space; spanning lines, it yields a single NEWLINE
        // however many lines it covers.
        if (row != startRow) {
          tokens.add(new Token(Kind.NEWLINE, "\n", startRow, startColumn));
        }
      } else if (c == '"') {
        tokens.add(new Token(Kind.STRING, string(), startRow, startColumn));
      } else if (Character.isDigit(c)) {
        skipDigits();
        // A point belongs to a number only when a digit follows it: 1.5 is one token, while 1.
        // leaves a '.' that matches no symbol and is an error.
        if (pos + 1 < text.length() && text.charAt(pos) == '.' && Character.isDigit(text.charAt(pos + 1))) {
          advance(1);
          skipDigits();
        }
        tokens.add(new Token(Kind.NUMBER, text.substring(start, pos), startRow, startColumn));
      } else if (Character.isLetter(c) || c == '_') {
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
          advance(1);
        }
        tokens.add(new Token(Kind.NAME, text.substring(start, pos), startRow, startColumn));
      } else {
        // The first matching entry in SYMBOLS wins, so <= becomes one token rather than < followed
        // by =.
        String symbol = SYMBOLS.stream().filter(s -> text.startsWith(s, pos)).findFirst()
            .orElseThrow(() -> new ScriptException("Syntax error: unexpected character '" + c + "'", startRow, startColumn));
        advance(symbol.length());
        tokens.add(new Token(Kind.SYMBOL, symbol, startRow, startColumn));
      }
    }
    // END carries the position just past the last character, so errors at the end of the script
    // point there.
    tokens.add(new Token(Kind.END, "", row, column));
  }

  /** Reads a quoted string; a backslash takes the next character literally (\" and \\). */
  private String string() {
    int startRow = row;
    int startColumn = column;
    StringBuilder value = new StringBuilder();
    advance(1);
    while (pos < text.length() && text.charAt(pos) != '"' && text.charAt(pos) != '\n') {
      // A backslash is dropped and the next character kept, so \" adds a quote; a backslash right
      // before a line end is kept as is, and the string then ends unterminated.
      if (text.charAt(pos) == '\\' && pos + 1 < text.length() && text.charAt(pos + 1) != '\n') {
        advance(1);
      }
      value.append(text.charAt(pos));
      advance(1);
    }
    if (pos == text.length() || text.charAt(pos) != '"') {
      throw new ScriptException("Unterminated string", startRow, startColumn);
    }
    advance(1);
    return value.toString();
  }

  private void skipDigits() {
    while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
      advance(1);
    }
  }

  private void advance(int count) {
    for (int i = 0; i < count; i++, pos++) {
      if (text.charAt(pos) == '\n') {
        row++;
        column = 1;
      } else {
        column++;
      }
    }
  }
}
