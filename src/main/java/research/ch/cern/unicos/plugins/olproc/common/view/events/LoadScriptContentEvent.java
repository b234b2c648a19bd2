package research.ch.cern.unicos.plugins.olproc.common.view.events;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Event to show a script in the script editor.
 */
@Getter
@AllArgsConstructor
public class LoadScriptContentEvent {
  private final String content;
}
