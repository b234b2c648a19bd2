/*
 * Immutable pairing of one device template instance's row values with its script, both set through
 * the Lombok all-arguments constructor.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public class TemplateInstanceDTO {
   /**
    * Represents the row data from the table of device template instances.
    */
   
   @Getter
   private final List<String> rowData;
   
   @Getter
   private final String script;
}
