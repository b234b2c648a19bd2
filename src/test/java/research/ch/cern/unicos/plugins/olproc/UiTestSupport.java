/*
 * Base class for Swing tests: start builds the Spring context through SpecTemplateStart in a JUnit
 * temporary workspace and presents the main view on the event dispatch thread. The other helpers
 * must run after start. They run steps on that thread, poll conditions with a timeout, and find
 * frames, dialogs, buttons and components by walking the component tree. A step that opens a modal
 * dialog goes through later, and the test thread then handles the dialog with answer or choose.
 * After each test, closeWindows disposes every window and closes the context.
 */
package research.ch.cern.unicos.plugins.olproc;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.plugins.olproc.spectemplate.SpecTemplateStart;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.SpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.SpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.table.Table;

/**
 * Starts the editor as the start class does and drives its windows and dialogs.
 */
public abstract class UiTestSupport {

  static {
    // Swing picks its texts from the default locale, so the option pane buttons that answer clicks
    // by text, such as "Yes" and "OK", come out in English.
    Locale.setDefault(Locale.ENGLISH);
  }

  /**
   * JUnit gives each test a fresh directory; start and write both use it.
   */
  @TempDir
  protected File workspace;

  protected AnnotationConfigApplicationContext context;
  protected SpecTemplatePresenter presenter;
  protected SpecTemplateView view;

  protected void start(File workspace, String version) throws Exception {
    context = SpecTemplateStart.createContext(workspace.getAbsolutePath(), "CPC", version);
    presenter = context.getBean(SpecTemplatePresenter.class);
    // present builds Swing components, so it runs on the event dispatch thread; its result is cast
    // to the concrete view.
    view = (SpecTemplateView) onEdt(() -> presenter.present());
  }

  protected JFrame window() throws Exception {
    // Gives null when no showing frame has that title, for example before start.
    return frame("Spec template");
  }

  /** Adds a row named as given to a table, through its tab and the Add button. */
  protected Table addRow(int tab, String name) throws Exception {
    // The table is taken from the view's list by index, and the tab of the same index is selected
    // so that Add acts on it.
    Table table = view.getTables().get(tab);
    run(() -> {
      find(window(), JTabbedPane.class).get(0).setSelectedIndex(tab);
      button(window(), "Add").doClick();
      // Writes the name into column 1 of the last row, which is where the code expects the row
      // that Add just created to be.
      table.setValueAt(name, table.getRowCount() - 1, 1);
    });
    return table;
  }

  /** Starts on the base package CPC 1.1.0 with rows named as given in the first table. */
  protected Table startWithRows(String... names) throws Exception {
    start(workspace, "1.1.0");
    for (String name : names) {
      addRow(0, name);
    }
    return view.getTables().get(0);
  }

  protected File write(String name, String content) throws Exception {
    File file = new File(workspace, name);
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  @AfterEach
  protected void closeWindows() throws Exception {
    // Windows are disposed on the event dispatch thread before the context closes; context stays
    // null in a test that never called start.
    onEdt(() -> {
      Arrays.stream(Window.getWindows()).forEach(Window::dispose);
      return null;
    });
    if (context != null) {
      context.close();
    }
  }

  public static <T> T onEdt(Callable<T> action) throws Exception {
    // invokeAndWait throws an Error when it is called from the event dispatch thread itself, so
    // the action runs directly there.
    if (SwingUtilities.isEventDispatchThread()) {
      return action.call();
    }
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Exception> failure = new AtomicReference<>();
    // The exception is caught inside the Runnable and rethrown on the caller's thread. This way a
    // test sees the action's own exception rather than a wrapper.
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(action.call());
      } catch (Exception e) {
        failure.set(e);
      }
    });
    if (failure.get() != null) {
      throw failure.get();
    }
    return result.get();
  }

  /** A step of a test that may fail. */
  public interface Action {
    void run() throws Exception;
  }

  /** A condition of a test that may fail. */
  public interface Check {
    boolean get() throws Exception;
  }

  public static void run(Action action) throws Exception {
    onEdt(() -> {
      action.run();
      return null;
    });
  }

  /** Runs an action that opens a modal dialog, without waiting for it. */
  public static void later(Action action) {
    // A modal dialog's setVisible blocks until it closes, so invokeAndWait would hang the test
    // thread; invokeLater returns at once. Checked exceptions are wrapped because a Runnable
    // cannot throw them.
    SwingUtilities.invokeLater(() -> {
      try {
        action.run();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
  }

  public static void waitFor(Check condition, String what) throws Exception {
    // Each condition is evaluated on the event dispatch thread every 50 ms for up to 10 seconds;
    // fail throws, which ends the loop.
    long end = System.currentTimeMillis() + 10000;
    while (!onEdt(condition::get)) {
      if (System.currentTimeMillis() > end) {
        fail("Timed out waiting for " + what);
      }
      Thread.sleep(50);
    }
  }

  public static JDialog dialog() throws Exception {
    AtomicReference<JDialog> found = new AtomicReference<>();
    waitFor(() -> {
      // Takes the first showing dialog in the order of Window.getWindows, whatever its title.
      found.set(Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
          .map(JDialog.class::cast).findFirst().orElse(null));
      return found.get() != null;
    }, "a dialog");
    return found.get();
  }

  /** The message of the open option pane dialog. */
  public static String message(JDialog dialog) throws Exception {
    // String.valueOf turns a non-string message into text and a null one into "null".
    return onEdt(() -> String.valueOf(find(dialog, JOptionPane.class).get(0).getMessage()));
  }

  /** Clicks a button of the open dialog and returns the dialog's message. */
  public static String answer(String buttonText) throws Exception {
    JDialog dialog = dialog();
    // The message is read before the click, because afterwards the dialog is closing. A dialog
    // without an option pane reports its title instead.
    String message = find(dialog, JOptionPane.class).isEmpty() ? dialog.getTitle() : message(dialog);
    run(() -> button(dialog, buttonText).doClick());
    // Waiting for the close keeps a following dialog() call from finding this same dialog again.
    waitFor(() -> !dialog.isShowing(), "the dialog to close");
    return message;
  }

  /** Chooses a file in the open file chooser. */
  public static void choose(File file) throws Exception {
    JDialog dialog = dialog();
    run(() -> {
      JFileChooser chooser = find(dialog, JFileChooser.class).get(0);
      // Selects the file and then approves it, as a user picking a file and confirming would.
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
    waitFor(() -> !dialog.isShowing(), "the file chooser to close");
  }

  public static JFrame frame(String title) throws Exception {
    // Gives null instead of failing when no showing frame has the title, so that waitFor can poll
    // for a frame to appear.
    return onEdt(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JFrame && w.isShowing())
        .map(JFrame.class::cast).filter(f -> title.equals(f.getTitle())).findFirst().orElse(null));
  }

  public static AbstractButton button(Container root, String text) {
    // The first match in depth-first order wins; a missing text fails the test with an
    // AssertionError that names it.
    Optional<AbstractButton> button = find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText()))
        .findFirst();
    return button.orElseThrow(() -> new AssertionError("No button " + text));
  }

  /**
   * Depth-first: each component comes before its descendants, and the root itself is never
   * included.
   */
  public static <T extends Component> List<T> find(Container root, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component child : root.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        found.addAll(find((Container) child, type));
      }
    }
    return found;
  }
}
