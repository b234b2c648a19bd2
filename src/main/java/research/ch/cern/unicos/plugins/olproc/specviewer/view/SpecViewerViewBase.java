package research.ch.cern.unicos.plugins.olproc.specviewer.view;

import com.google.common.eventbus.Subscribe;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import research.ch.cern.unicos.plugins.olproc.common.filter.FileNameExtensionFilters;
import research.ch.cern.unicos.ui.dialogs.FileChooserDialog;
import research.ch.cern.unicos.ui.utils.ConfirmationUtil;

/**
 * Base of the spec views: event delivery between the parts of the window, questions, file and
 * search dialogs.
 * <p>
 * Events reach the {@link Subscribe} methods of the registered objects in registration order, on
 * the Swing event dispatch thread. An event posted by a handler is delivered at once, before the
 * current event goes on to the next subscribers.
 */
public abstract class SpecViewerViewBase implements ISpecViewerViewBase {

  private final List<Subscriber> subscribers = new ArrayList<>();

  @Override
  public void register(Object listener) {
    if (subscribers.stream().anyMatch(subscriber -> subscriber.target() == listener)) {
      return;
    }
    // One method per name and parameter type; the one nearest to the object's class wins.
    Map<String, Method> methods = new LinkedHashMap<>();
    for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass()) {
      for (Method method : type.getDeclaredMethods()) {
        if (method.isAnnotationPresent(Subscribe.class) && Modifier.isPublic(method.getModifiers())
            && method.getParameterCount() == 1 && !method.isBridge()) {
          method.setAccessible(true);
          methods.putIfAbsent(method.getName() + "(" + method.getParameterTypes()[0].getName() + ")", method);
        }
      }
    }
    methods.values().forEach(method -> subscribers.add(new Subscriber(listener, method)));
  }

  @Override
  public void post(Object event) {
    onEdt(() -> deliver(event));
  }

  private void deliver(Object event) {
    for (Subscriber subscriber : new ArrayList<>(subscribers)) {
      if (subscriber.method().getParameterTypes()[0].isInstance(event)) {
        try {
          subscriber.method().invoke(subscriber.target(), event);
        } catch (InvocationTargetException e) {
          Throwable cause = e.getCause();
          if (cause instanceof RuntimeException runtimeException) {
            throw runtimeException;
          }
          if (cause instanceof Error error) {
            throw error;
          }
          throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }

  /**
   * Runs the action now on the event dispatch thread, otherwise hands it to that thread.
   */
  protected static void onEdt(Runnable action) {
    if (SwingUtilities.isEventDispatchThread()) {
      action.run();
    } else {
      SwingUtilities.invokeLater(action);
    }
  }

  @Override
  public boolean askUser(String question) {
    return ConfirmationUtil.askUser(question);
  }

  @Override
  public String showSpecBrowseDialog(String workspace, String selectedFilePath) {
    return new FileChooserDialog().getPath(selectedFilePath, workspace, "Choose spec file", FileNameExtensionFilters.SPEC_FILE);
  }

  @Override
  public void showSearchDialog() {
    JDialog dialog = new JDialog((Frame) null, "Find", true);
    JTextField text = new JTextField(25);
    JCheckBox regexp = new JCheckBox("Regular expression");
    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    boolean[] confirmed = {false};
    ok.addActionListener(e -> {
      confirmed[0] = true;
      dialog.dispose();
    });
    cancel.addActionListener(e -> dialog.dispose());
    JPanel buttons = new JPanel();
    buttons.add(ok);
    buttons.add(cancel);
    dialog.add(text, BorderLayout.NORTH);
    dialog.add(regexp, BorderLayout.CENTER);
    dialog.add(buttons, BorderLayout.SOUTH);
    dialog.getRootPane().setDefaultButton(ok);
    dialog.pack();
    dialog.setLocationRelativeTo(null);
    dialog.setVisible(true);
    if (confirmed[0] && !text.getText().isEmpty()) {
      searchOkClicked(text.getText(), regexp.isSelected());
    }
  }

  protected abstract void searchOkClicked(String value, boolean regexp);

  private record Subscriber(Object target, Method method) {
  }
}
