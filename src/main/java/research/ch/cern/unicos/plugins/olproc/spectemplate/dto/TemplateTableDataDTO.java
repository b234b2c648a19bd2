/*
 * Table contents passed to save and preview: nested script maps and the tables, fixed by the
 * generated constructor, plus a variable path that can be set later.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.dto;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import research.ch.cern.unicos.plugins.olproc.common.dto.SimpleDataStorage;

@RequiredArgsConstructor
public class TemplateTableDataDTO<T extends SimpleDataStorage>
{
  @Getter
  private final Map<String, Map<String, String>> scripts;
  
  @Getter
  private final List<T> tables;
  
  @Getter
  @Setter
  private String variablePath;
}
