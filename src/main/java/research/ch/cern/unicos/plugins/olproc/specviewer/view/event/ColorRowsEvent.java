package research.ch.cern.unicos.plugins.olproc.specviewer.view.event;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import research.ch.cern.unicos.plugins.olproc.common.dto.RowsToColorDTO;

/**
 * Event to highlight rows (and show the first of them); other rows lose their highlight.
 */
@Getter
@AllArgsConstructor
public class ColorRowsEvent {
  private final List<RowsToColorDTO> rowsToColor;
}
