/*
 * Interprets the instance-script language in two phases. A recursive-descent parser walks the
 * tokens from ScriptLexer with a cursor and turns each statement and expression into a closure,
 * checking syntax, variable names and function argument counts along the way. Only once the whole
 * script has parsed does run execute the closures against a chain of Scope objects.
 * ScriptOperations supplies the typing, arithmetic and built-in functions at run time, and each
 * generate hands the texts of the visible variables to the caller's consumer.
 */
package research.ch.cern.unicos.plugins.olproc.generator.services.generation;

import static research.ch.cern.unicos.plugins.olproc.generator.services.generation.ScriptOperations.error;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import research.ch.cern.unicos.plugins.olproc.generator.services.generation.ScriptLexer.Kind;
import research.ch.cern.unicos.plugins.olproc.generator.services.generation.ScriptLexer.Token;
import research.ch.cern.unicos.userreport.UserReportGenerator;

/**
 * Runs an instance script. The whole script is parsed first into closures, then run; one
 * statement per line, blocks in braces have their own variables.
 */
public final class ScriptInterpreter {

  /** A parsed statement. */
  private interface Statement {
    void run(Scope scope);
  }

  /** A parsed expression. */
  private interface Expression {
    Object eval(Scope scope);
  }

  /**
   * Names that cannot be variables: declaring or assigning one is a syntax error, and among them
   * only TRUE and FALSE are accepted inside expressions.
   */
  private static final Set<String> KEYWORDS =
      Set.of("int", "float", "string", "if", "else", "while", "print", "sleep", "clear", "generate", "TRUE", "FALSE");
  /** Binary operators from the lowest to the highest precedence. */
  private static final List<List<String>> LEVELS = List.of(List.of("||"), List.of("&&"), List.of("==", "!="),
      List.of("<", ">", "<=", ">="), List.of("+", "-"), List.of("*", "/"));

  private final List<Token> tokens;
  private final Consumer<Map<String, String>> generate;
  /**
   * Parser cursor into tokens; only parsing moves it, and the closures it builds never read it.
   */
  private int pos;

  private ScriptInterpreter(List<Token> tokens, Consumer<Map<String, String>> generate) {
    this.tokens = tokens;
    this.generate = generate;
  }

  /**
   * Runs a script.
   *
   * @param generate called by each generate statement with the texts of the visible variables
   * @throws ScriptException on a syntax or run error
   * @throws RuntimeException when the current thread is interrupted
   */
  public static void run(String script, Consumer<Map<String, String>> generate) {
    // Lexing and parsing both finish before any statement runs, so a syntax error anywhere means
    // nothing is printed and no row is generated.
    ScriptInterpreter parser = new ScriptInterpreter(ScriptLexer.tokenize(script), generate);
    List<Statement> statements = parser.statements();
    // statements() stops at a closing brace, so a stray '}' at top level is reported here.
    if (parser.peek().kind() != Kind.END) {
      throw syntaxError(parser.peek());
    }
    // A new root scope per call, so no variable carries over from one instance's script to the
    // next.
    Scope scope = new Scope(null);
    statements.forEach(statement -> statement.run(scope));
  }

  /** Throws if the thread was interrupted, clearing its interrupted flag. */
  private static void checkInterrupted() {
    // Thread.interrupted resets the flag, so each interrupt makes this throw once;
    // PreviewGenerator.interrupt sets the flag on the threads that are generating.
    if (Thread.interrupted()) {
      throw interrupted();
    }
  }

  /**
   * A plain RuntimeException carries no row or column, and PreviewGenerator catches only
   * ScriptException, so it is not wrapped in a GenerationException.
   */
  private static RuntimeException interrupted() {
    return new RuntimeException("The generation was interrupted");
  }

  private static ScriptException syntaxError(Token token) {
    return error(token, "Syntax error: unexpected " + token);
  }

  private Token peek() {
    return tokens.get(pos);
  }

  private Token next() {
    return tokens.get(pos++);
  }

  /**
   * Only name and symbol tokens can match, so a string literal such as "else" never counts as the
   * keyword.
   */
  private boolean accept(String word) {
    if (peek().is(word)) {
      pos++;
      return true;
    }
    return false;
  }

  private void expect(String word) {
    if (!accept(word)) {
      throw error(peek(), "Syntax error: expected '" + word + "' instead of " + peek());
    }
  }

  private void skipNewlines() {
    while (peek().kind() == Kind.NEWLINE) {
      pos++;
    }
  }

  /** Parses statements up to a closing brace or the end of the script. */
  private List<Statement> statements() {
    List<Statement> statements = new ArrayList<>();
    while (true) {
      skipNewlines();
      if (peek().kind() == Kind.END || peek().is("}")) {
        return statements;
      }
      Statement statement = statement();
      // Every statement, at top level or in a block, is wrapped with an interrupt check, so a long
      // script can be stopped between any two statements.
      statements.add(scope -> {
        checkInterrupted();
        statement.run(scope);
      });
      // Only a line end, the end of the script or a closing brace may follow a statement: 'x = 1 y
      // = 2' fails at y, while '{ x = 1 }' on one line is accepted.
      if (peek().kind() != Kind.NEWLINE && peek().kind() != Kind.END && !peek().is("}")) {
        throw syntaxError(peek());
      }
    }
  }

  private Statement statement() {
    Token token = next();
    if (token.kind() != Kind.NAME) {
      throw syntaxError(token);
    }
    switch (token.text()) {
      case "int":
      case "float":
      case "string":
        return declaration(token.text());
      case "if":
        return ifStatement();
      case "while":
        return whileStatement();
      case "print": {
        Expression value = argument();
        return scope -> UserReportGenerator.getInstance().addInfo(ScriptOperations.text(value.eval(scope)));
      }
      case "sleep": {
        Expression value = argument();
        // The argument must be a number and is truncated to whole milliseconds, so sleep(2.9)
        // waits 2 ms; a string argument raises an error at the sleep keyword.
        return scope -> sleep((long) ScriptOperations.number(value.eval(scope), token));
      }
      case "clear":
        return scope -> UserReportGenerator.getInstance().clear();
      case "generate":
        // Passes a fresh map from each visible variable name to its text; PreviewGenerator turns
        // each call into one output row.
        return scope -> generate.accept(scope.texts());
      default:
        return assignment(token);
    }
  }

  private Expression argument() {
    expect("(");
    Expression value = expression();
    expect(")");
    return value;
  }

  private static void sleep(long milliseconds) {
    try {
      // Negative delays are clamped to zero because Thread.sleep rejects them; an interrupt during
      // the wait gives the same error as checkInterrupted.
      Thread.sleep(Math.max(0, milliseconds));
    } catch (InterruptedException e) {
      throw interrupted();
    }
  }

  private Token variableName() {
    Token name = next();
    if (name.kind() != Kind.NAME || KEYWORDS.contains(name.text())) {
      throw error(name, "Syntax error: variable name expected instead of " + name);
    }
    return name;
  }

  /** type name [= value][, name [= value]]... */
  private Statement declaration(String type) {
    List<Statement> parts = new ArrayList<>();
    do {
      Token name = variableName();
      // The first token of the initial value is kept so that a type mismatch is reported where the
      // value starts.
      Token valueAt = accept("=") ? peek() : null;
      Expression value = valueAt == null ? null : expression();
      parts.add(scope -> {
        // The lookup climbs all enclosing scopes, so reusing a name visible from any outer block
        // is an error, not shadowing.
        if (scope.find(name.text()) != null) {
          throw error(name, "Variable '" + name.text() + "' is already declared");
        }
        // Without '=' the variable starts at 0, 0.0 or the empty string according to its type;
        // with '=' the value is converted, so 'int n = 2.7' stores 2.
        Object initial = value == null ? ScriptOperations.defaultValue(type)
            : ScriptOperations.convert(type, value.eval(scope), name.text(), valueAt);
        scope.declare(name.text(), new Scope.Variable(type, initial));
      });
    } while (accept(","));
    // Declarators run left to right in the same scope, so 'int a = 1, b = a + 1' gives b the value
    // 2.
    return scope -> parts.forEach(part -> part.run(scope));
  }

  private Statement assignment(Token name) {
    // Keywords that reach this point, such as a stray else or TRUE, and names that are not
    // followed by '=' are syntax errors, reported at the keyword or at the unexpected token.
    if (KEYWORDS.contains(name.text()) || !peek().is("=")) {
      throw syntaxError(KEYWORDS.contains(name.text()) ? name : peek());
    }
    next();
    Token at = peek();
    Expression value = expression();
    return scope -> {
      Scope.Variable variable = variable(scope, name);
      // The declared type is kept: after 'float f', the statement 'f = 3' stores 3.0, and
      // assigning a string to f fails.
      variable.value = ScriptOperations.convert(variable.type, value.eval(scope), name.text(), at);
    };
  }

  private static Scope.Variable variable(Scope scope, Token name) {
    Scope.Variable variable = scope.find(name.text());
    if (variable == null) {
      throw error(name, "Unknown variable '" + name.text() + "'");
    }
    return variable;
  }

  private Statement block() {
    skipNewlines();
    // Braces are required; skipping line ends first lets the opening brace stand on the next line.
    expect("{");
    List<Statement> statements = statements();
    expect("}");
    return scope -> {
      // A fresh child scope for each execution, so variables declared in a loop body are new on
      // every iteration and vanish after the block.
      Scope inner = new Scope(scope);
      statements.forEach(statement -> statement.run(inner));
    };
  }

  /** if (condition) { ... } [else { ... }], braces on the same or the next lines. */
  private Statement ifStatement() {
    Token at = peek();
    Expression condition = expression();
    Statement then = block();
    // After the then-block, line ends are skipped only to look for else; without one the cursor
    // goes back so that the line end still closes the if statement for statements().
    int afterBlock = pos;
    skipNewlines();
    Statement otherwise;
    if (accept("else")) {
      otherwise = block();
    } else {
      pos = afterBlock;
      otherwise = scope -> { };
    }
    // The condition must be numeric and any non-zero value picks the then-block; a string
    // condition is an error at its first token.
    return scope -> (ScriptOperations.isTrue(condition.eval(scope), at) ? then : otherwise).run(scope);
  }

  private Statement whileStatement() {
    Token at = peek();
    Expression condition = expression();
    Statement body = block();
    return scope -> {
      while (true) {
        // Checked before every condition test, so even a loop with an empty body stops on
        // interrupt.
        checkInterrupted();
        if (!ScriptOperations.isTrue(condition.eval(scope), at)) {
          return;
        }
        body.run(scope);
      }
    };
  }

  private Expression expression() {
    return binary(0);
  }

  /**
   * Precedence climbing over LEVELS: each level parses its operands at the next tighter level and
   * loops, which makes the operators left-associative; 10 - 4 - 3 gives (10 - 4) - 3 = 3, and 1 +
   * 2 * 3 < 8 groups as (1 + (2 * 3)) < 8 and gives 1.
   */
  private Expression binary(int level) {
    if (level == LEVELS.size()) {
      return unary();
    }
    Expression left = binary(level + 1);
    while (peek().kind() == Kind.SYMBOL && LEVELS.get(level).contains(peek().text())) {
      Token op = next();
      Expression a = left;
      Expression b = binary(level + 1);
      // && and || short-circuit, skipping the right operand when the left already decides, and
      // they always give 1 or 0.
      if (op.is("&&")) {
        left = scope -> ScriptOperations.bool(ScriptOperations.isTrue(a.eval(scope), op) && ScriptOperations.isTrue(b.eval(scope), op));
      } else if (op.is("||")) {
        left = scope -> ScriptOperations.bool(ScriptOperations.isTrue(a.eval(scope), op) || ScriptOperations.isTrue(b.eval(scope), op));
      } else {
        left = scope -> ScriptOperations.binary(op, a.eval(scope), b.eval(scope));
      }
    }
    return left;
  }

  private Expression unary() {
    Token op = peek();
    // Unary operators nest and bind tighter than any binary one: -2 * 3 is (-2) * 3, and !!5 is 1.
    if (accept("-")) {
      Expression operand = unary();
      return scope -> ScriptOperations.negate(operand.eval(scope), op);
    }
    if (accept("!")) {
      Expression operand = unary();
      return scope -> ScriptOperations.bool(!ScriptOperations.isTrue(operand.eval(scope), op));
    }
    return primary();
  }

  private Expression primary() {
    Token token = next();
    if (token.kind() == Kind.NUMBER) {
      // A literal containing a point becomes a float and any other an int, so 3 is the Long 3 and
      // 3.0 the Double 3.0; it is parsed once, here.
      Object value = token.text().contains(".") ? (Object) Double.parseDouble(token.text()) : (Object) Long.parseLong(token.text());
      return scope -> value;
    }
    if (token.kind() == Kind.STRING) {
      return scope -> token.text();
    }
    if (token.is("(")) {
      Expression value = expression();
      expect(")");
      return value;
    }
    if (token.is("TRUE") || token.is("FALSE")) {
      Long value = ScriptOperations.bool(token.is("TRUE"));
      return scope -> value;
    }
    if (token.kind() != Kind.NAME || KEYWORDS.contains(token.text())) {
      throw syntaxError(token);
    }
    if (!peek().is("(")) {
      // A name not followed by '(' reads a variable, looked up only when evaluated, so an unknown
      // name fails only if that code is reached.
      return scope -> variable(scope, token).value;
    }
    return call(token);
  }

  private Expression call(Token function) {
    int[] counts = ScriptOperations.FUNCTIONS.get(function.text());
    if (counts == null) {
      throw error(function, "Unknown function '" + function.text() + "'");
    }
    expect("(");
    List<Expression> args = new ArrayList<>();
    if (!accept(")")) {
      do {
        args.add(expression());
      } while (accept(","));
      expect(")");
    }
    // Argument counts are checked while parsing, so a wrong call fails the whole script even on a
    // branch that never runs.
    if (args.size() < counts[0] || args.size() > counts[1]) {
      throw error(function, "Function '" + function.text() + "' expects " + counts[0]
          + (counts[1] > counts[0] ? " or " + counts[1] : "") + " argument(s), not " + args.size());
    }
    return scope -> {
      List<Object> values = new ArrayList<>();
      args.forEach(arg -> values.add(arg.eval(scope)));
      return ScriptOperations.call(function, values);
    };
  }
}
