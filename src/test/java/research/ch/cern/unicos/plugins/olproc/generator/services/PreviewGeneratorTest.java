/*
 * Tests PreviewGenerator without a UI. It covers the script language (declarations, arithmetic,
 * control flow and built-in functions), how generate emits rows and replaces references, instances
 * without a script, error positions and interrupt. Every generation uses the same fixed data:
 * global g=g1, file variable f=f1 and macro M=m1. The cell forms $name$, [name], #name# and {name}
 * stand for a global, a file variable, a macro and a script variable. The helpers nest: error and
 * value call rows, which calls getGeneratedData for a single instance "X" of type "AI".
 */
package research.ch.cern.unicos.plugins.olproc.generator.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import research.ch.cern.unicos.plugins.olproc.generated.config.Config;
import research.ch.cern.unicos.plugins.olproc.generator.dto.PreviewGenerationDTO;
import research.ch.cern.unicos.plugins.olproc.generator.services.generation.helper.GenerationException;
import research.ch.cern.unicos.plugins.olproc.generator.services.generation.helper.RuntimeGenerationException;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableType;

class PreviewGeneratorTest {

  private final PreviewGenerator generator = new PreviewGenerator();

  private static PreviewGenerationDTO dto(Map<String, Map<String, String>> scripts) {
    Config.Macro.Description macro = new Config.Macro.Description();
    macro.setName("M");
    macro.setValue("m1");
    return new PreviewGenerationDTO(scripts, List.of(new VariableDTO("g", VariableType.STRING, "g1", "")),
        List.of(new VariableDTO("f", VariableType.STRING, "f1", "")), List.of(macro));
  }

  private static DeviceInstancesData type(String name, List<List<String>> rows) {
    return new DeviceInstancesData(name, "desc", rows, new ArrayList<>(), false);
  }

  /** The rows generated for one instance "X" of type "AI" having that script. */
  private List<List<String>> rows(String script, String... cells) {
    // The first cell "X" is the instance name and matches the script key given at the next line;
    // the other cells are the templates to fill.
    List<String> row = new ArrayList<>(List.of("X"));
    row.addAll(List.of(cells));
    return generator.getGeneratedData(dto(Map.of("AI", Map.of("X", script))), List.of(type("AI", List.of(row))))
        .get(0).getRowsData();
  }

  /** The text of a variable after running the script. */
  private String value(String script, String variable) {
    // Appending generate emits one row whose cell "{name}" holds the variable's text. For example,
    // value("int a", "a") yields the row ["X", "0"] and returns "0".
    return rows(script + "\ngenerate", "{" + variable + "}").get(0).get(1);
  }

  private GenerationException error(String script) {
    // Generation errors come wrapped in a RuntimeGenerationException; the row has no template
    // cells, since only the error matters.
    return assertThrows(RuntimeGenerationException.class, () -> rows(script)).getGenerationException();
  }

  private static void assertError(GenerationException e, String message, int row, int column) {
    assertTrue(e.getMessage().contains(message), e.getMessage());
    assertEquals("AI", e.getDeviceTypeName());
    assertEquals(0, e.getDeviceInstanceIndex());
    assertEquals(row, e.getRow(), "row");
    assertEquals(column, e.getColumn(), "column");
  }

  @Test
  void declarations() {
    // Unset numbers start at 0 and unset strings at "". Assigning to an int truncates, so 8.7
    // becomes 8 and 3.9 becomes 3. TRUE + FALSE gives 1.
    assertEquals("0", value("int a", "a"));
    assertEquals("8", value("int a, b = 8.7", "b"));
    assertEquals("1.5", value("float b = 1.5, c", "b"));
    assertEquals("0", value("float b = 1.5, c", "c"));
    assertEquals("1", value("int t = TRUE + FALSE", "t"));
    assertEquals("beer", value("string s = \"beer\"", "s"));
    assertEquals("", value("string s", "s"));
    assertEquals("3", value("int a\na = 3.9", "a"));
  }

  @Test
  void arithmeticAndComparison() {
    assertEquals("14", value("int a = 2 + 3 * 4", "a"));
    assertEquals("20", value("int a = (2 + 3) * 4", "a"));
    assertEquals("-3", value("int a = 7 - 10", "a"));
    // Division is not integer division: 1 / 3 adds 0.3333333 to 2, and 7 / 2 gives 3.5.
    assertEquals("2.3333333", value("float f = 2 + 1 / 3", "f"));
    assertEquals("3.5", value("float f = 7 / 2", "f"));
    assertEquals("n5.5", value("string s = \"n\" + 5.5", "s"));
    // Each true comparison counts 1: 1 < 2, 2 <= 2, "a" == "a" and "a" != "b" make 4.
    assertEquals("4", value("int c = (1 < 2) + (2 <= 2) + (3 > 4) + (\"a\" == \"a\") + (\"a\" != \"b\") + (5 >= 6)", "c"));
    // (1 && 0) is 0, (1 || 0) is 1, !0 is 1 and "a" < "b" is 1, which makes 3.
    assertEquals("3", value("int c = (1 && 0) + (1 || 0) + !0 + (\"a\" < \"b\")", "c"));
  }

  @Test
  void ifElse() {
    // 1 == 2 is false, so the else branch sets "different", and the second if appends "!". The "//
    // why" comment inside the block is skipped.
    String script = "string s\nif (1 == 2)\n{\n  s = \"equal\"\n}\nelse\n{\n  s = \"different\" // why\n}\n"
        + "if (\"Portugal\" != \"Spain\") { s = s + \"!\" }";
    assertEquals("different!", value(script, "s"));
    assertEquals("yes", value("string s = \"no\"\nif (TRUE) {\n  s = \"yes\"\n} else {\n  s = \"never\"\n}", "s"));
  }

  @Test
  void whileAndComments() {
    // i runs 0, 2, …, 48 inside the loop, so the body runs 25 times. The block comment spans two
    // lines.
    String script = "int i, n\n/* counts\n   by two */\nwhile (i < 50) {\n  i = i + 2\n  n = n + 1\n}\nprint(n)\nclear";
    assertEquals("25", value(script, "n"));
  }

  @Test
  void stringFunctions() {
    assertEquals("3", value("int n = strlen(\"ESO\")", "n"));
    // strstr gives the index counted from 0 ("world" starts at 6 in "Hello world!") and -1 when
    // there is no match.
    assertEquals("6", value("int n = strstr(\"Hello world!\", \"world\")", "n"));
    assertEquals("-1", value("int n = strstr(\"Hello\", \"x\")", "n"));
    assertEquals("Hello", value("string s = substr(\"Hello world!\", 0, 5)", "s"));
    assertEquals("world!", value("string s = substr(\"Hello world!\", 6)", "s"));
    assertEquals("CERN-esa", value("string s = toupper(\"cern\") + \"-\" + tolower(\"ESA\")", "s"));
  }

  @Test
  void numericFunctions() {
    assertEquals("32", value("float f = pow(2, 5)", "f"));
    assertEquals("5", value("float f = sqrt(25)", "f"));
    assertEquals("3", value("int a = abs(2 - 5)", "a"));
    // log is the natural logarithm: ln 25 ≈ 3.2188758.
    assertEquals("3.2188758", value("float f = log(25)", "f"));
  }

  @Test
  void conversions() {
    // itoa keeps the fraction of 29.45, and atoi parses "18.32" as a number that the float keeps.
    assertEquals("29.45", value("string s = itoa(29.45)", "s"));
    assertEquals("18.32", value("float f = atoi(\"18.32\")", "f"));
    assertEquals("8", value("int a = atoi(\"7\") + 1", "a"));
  }

  @Test
  void generateReplacesEveryReferenceKind() {
    String script = "int i = 1\nstring s = \"$g$[f]\"\nwhile (i <= 3) {\n  generate\n  i = i + 1\n}";
    // "AI_{i}" is both the instance name and its script key, and each generate fills it with the
    // current i, giving AI_1 to AI_3. {s} turns into "g1f1", so the references held in s's text
    // are resolved too. The unknown names x, y, z and W stay as written.
    List<List<String>> rows = generator.getGeneratedData(dto(Map.of("AI", Map.of("AI_{i}", script))),
        List.of(type("AI", List.of(List.of("AI_{i}", "$g$ [f] #M#", "{s}", "{x} $y$ [z] #W#"))))).get(0).getRowsData();
    assertEquals(List.of(List.of("AI_1", "g1 f1 m1", "g1f1", "{x} $y$ [z] #W#"),
        List.of("AI_2", "g1 f1 m1", "g1f1", "{x} $y$ [z] #W#"),
        List.of("AI_3", "g1 f1 m1", "g1f1", "{x} $y$ [z] #W#")), rows);
  }

  @Test
  void instancesWithoutScriptAreEmittedOnce() {
    // A's script generates twice, giving two rows. B's script is only blanks, so B is emitted
    // once, like C, which has no script; C's {i} is left as it is. Type DO has no scripts, yet its
    // cells still get the global, file and macro values.
    Map<String, Map<String, String>> scripts = Map.of("AI", Map.of("A", "generate\ngenerate", "B", "  "));
    List<DeviceInstancesData> result = generator.getGeneratedData(dto(scripts), List.of(
        type("AI", List.of(List.of("A", "$g$"), List.of("B", "#M#"), List.of("C", "{i}"))),
        type("DO", List.of(List.of("D", "[f]")))));
    assertEquals(List.of(List.of("A", "g1"), List.of("A", "g1"), List.of("B", "m1"), List.of("C", "{i}")),
        result.get(0).getRowsData());
    assertEquals("DO", result.get(1).getDeviceName());
    assertEquals(List.of(List.of("D", "f1")), result.get(1).getRowsData());
    assertEquals("desc", result.get(1).getDeviceDescription());
    assertEquals("x g1 f1 m1 $h$", generator.replaceReferences("x $g$ [f] #M# $h$", dto(Map.of())));
  }

  @Test
  void errors() {
    assertError(error("int a\na = = 2"), "Syntax error", 2, 5);
    assertError(error("int a\nif (a == 0) {\n  a = b + 1\n}"), "Unknown variable 'b'", 3, 7);
    assertError(error("int a = foo(1)"), "Unknown function 'foo'", 1, 9);
    assertError(error("int a\n  a = \"x\""), "Cannot assign a string to the int variable 'a'", 2, 7);
    assertError(error("string s = \"a\" - 1"), "Operator '-' cannot be applied to a string", 1, 16);
    assertError(error("int a\n/* c */ float a"), "Variable 'a' is already declared", 2, 15);
    assertError(error("int a = strlen(5)"), "expects a string", 1, 9);
    assertError(error("print(\"x)"), "Unterminated string", 1, 7);
    Map<String, Map<String, String>> scripts = Map.of("DO", Map.of("B", "\n  x = 1"));
    GenerationException e = assertThrows(RuntimeGenerationException.class, () -> generator.getGeneratedData(
        dto(scripts), List.of(type("AI", List.of(List.of("A"))), type("DO", List.of(List.of("A"), List.of("B"))))))
        .getGenerationException();
    assertEquals("DO", e.getDeviceTypeName());
    assertEquals(1, e.getDeviceInstanceIndex());
    assertEquals(2, e.getRow());
    assertEquals(3, e.getColumn());
  }

  @Test
  void interrupt() throws InterruptedException {
    // One script loops forever and one sleeps for a long time; each must end within 2 seconds of
    // generator.interrupt with a message containing "interrupted".
    for (String script : List.of("while (TRUE) {}", "sleep(100000)")) {
      AtomicReference<RuntimeException> failure = new AtomicReference<>();
      Thread thread = new Thread(() -> {
        try {
          rows(script);
        } catch (RuntimeException e) {
          // If the worker's interrupted flag is still set, null is recorded, and the final
          // assertion then fails on it.
          failure.set(Thread.currentThread().isInterrupted() ? null : e);
        }
      });
      thread.start();
      Thread.sleep(200);
      generator.interrupt();
      thread.join(2000);
      assertFalse(thread.isAlive());
      assertTrue(failure.get().getMessage().contains("interrupted"));
    }
  }
}
