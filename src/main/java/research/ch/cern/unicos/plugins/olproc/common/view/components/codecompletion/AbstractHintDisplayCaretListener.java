/*
 * Drives a completion popup for a text field. Each edit of the text schedules updatePopup, which
 * asks the subclass for hints and shows them in an unfocusable window below the caret. While the
 * popup is visible, key presses on the field are intercepted, and choosing a hint hands it to the
 * subclass's apply action. The text seen at the previous caret event is kept so that a caret move
 * without an edit closes the popup instead of refreshing it. shownHints and the list lines are
 * filled together in the same order, so a selected row index maps back to its hint.
 */
package research.ch.cern.unicos.plugins.olproc.common.view.components.codecompletion;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;

import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHint;
import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHintsDTO;

/**
 * Shows the completion hints for the word typed before the caret in a popup next to it. The popup
 * does not take the focus: Down/Up choose a hint, Enter or a double-click applies the chosen
 * hint, Escape closes it.
 */
public abstract class AbstractHintDisplayCaretListener implements CaretListener {
  protected final JTextComponent parentField;
  private final DefaultListModel<String> lines = new DefaultListModel<>();
  private final JList<String> list = new JList<>(lines);
  private final List<CodeCompletionHint> shownHints = new ArrayList<>();
  /**
   * Created on the first display of hints and reused afterwards; null until then.
   */
  private JWindow popup;
  /**
   * Null at first, so the first caret event always counts as an edit.
   */
  private String lastText;

  protected AbstractHintDisplayCaretListener(JTextComponent parentField) {
    this.parentField = parentField;
    // Monospaced so the code column, padded with spaces for repeated codes, lines up with the
    // descriptions.
    list.setFont(new Font(Font.MONOSPACED, Font.PLAIN, list.getFont().getSize()));
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          applySelected();
        }
      }
    });
    // Listens on the field, not the popup, because the popup window never takes the keyboard
    // focus.
    parentField.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        handleKey(e);
      }
    });
    parentField.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        hidePopup();
      }
    });
  }

  public abstract CodeCompletionHintsDTO getHints();

  protected abstract GenericHintApplyAction getHintApplyAction(CodeCompletionHint hint);

  @Override
  public void caretUpdate(CaretEvent e) {
    String text = parentField.getText();
    if (text.equals(lastText)) {
      hidePopup(); // the caret moved without typing
      return;
    }
    lastText = text;
    // Deferred with invokeLater, so the hints are computed after the current caret event has been
    // handled.
    SwingUtilities.invokeLater(this::updatePopup);
  }

  /**
   * Asks for the hints of the word before the caret and shows them, or hides the popup.
   */
  private void updatePopup() {
    // Without focus no hints are requested, so the popup is hidden.
    List<CodeCompletionHint> hints = parentField.hasFocus() ? getHints().getHints() : new ArrayList<>();
    if (hints.isEmpty()) {
      hidePopup();
      return;
    }
    shownHints.clear();
    shownHints.addAll(hints);
    lines.clear();
    String previousCode = null;
    for (CodeCompletionHint hint : hints) {
      // Keywords come with one hint per help line: the code shows on the first one only
      String code = hint.getCode().trim();
      // Example: two hints with code "IF" give the lines "IF  first help" and "    second help";
      // the comparison uses the untrimmed code, the padding the trimmed length.
      lines.addElement((hint.getCode().equals(previousCode) ? StringUtils.repeat(" ", code.length()) : code) + "  " + hint.getDescription());
      previousCode = hint.getCode();
    }
    list.clearSelection();
    // At most 12 rows are visible; further rows scroll.
    list.setVisibleRowCount(Math.min(12, hints.size()));
    try {
      // The popup's top-left goes just below the caret's line box, converted to screen coordinates
      // because a window is placed on the screen.
      Rectangle caret = parentField.modelToView2D(parentField.getCaretPosition()).getBounds();
      Point location = new Point(caret.x, caret.y + caret.height);
      SwingUtilities.convertPointToScreen(location, parentField);
      if (popup == null) {
        popup = new JWindow(SwingUtilities.getWindowAncestor(parentField));
        // Keeps the keyboard focus in the field, so typing goes on while the popup is shown.
        popup.setFocusableWindowState(false);
        popup.add(new JScrollPane(list));
      }
      // Packed on each update, so the window size follows the current rows.
      popup.pack();
      popup.setLocation(location);
      popup.setVisible(true);
    } catch (BadLocationException ex) {
      hidePopup();
    }
  }

  private void handleKey(KeyEvent e) {
    if (popup == null || !popup.isVisible()) {
      return;
    }
    if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
      // Example: with no selection (-1), Down gives 0 and Up gives -2, clamped to 0; Down stops at
      // the last line.
      int next = list.getSelectedIndex() + (e.getKeyCode() == KeyEvent.VK_DOWN ? 1 : -1);
      list.setSelectedIndex(Math.max(0, Math.min(next, lines.size() - 1)));
      list.ensureIndexIsVisible(list.getSelectedIndex());
    } else if (e.getKeyCode() == KeyEvent.VK_ENTER && list.getSelectedIndex() >= 0) {
      applySelected();
    } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      hidePopup();
    } else {
      // Typing goes on; Enter without a chosen hint is a plain Enter
      return;
    }
    // Consumed so the field does not also move its caret or act on Enter.
    e.consume();
  }

  private void applySelected() {
    int selected = list.getSelectedIndex();
    if (selected >= 0) {
      CodeCompletionHint hint = shownHints.get(selected);
      // The hint's code is also passed as the action command.
      getHintApplyAction(hint).actionPerformed(new ActionEvent(parentField, ActionEvent.ACTION_PERFORMED, hint.getCode()));
    }
    // Hidden even when no row was selected.
    hidePopup();
  }

  private void hidePopup() {
    if (popup != null) {
      popup.setVisible(false);
    }
  }
}
