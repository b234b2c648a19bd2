package research.ch.cern.unicos.plugins.olproc.common.view.events;

import lombok.AllArgsConstructor;
import lombok.Getter;
import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;

/**
 * Event telling the script editor which rows its script belongs to.
 */
@Getter
@AllArgsConstructor
public class LoadScriptMetadataEvent {
  private final CopiedDataDTO metadata;
}
