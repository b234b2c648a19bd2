/*
 * Holds session state for the spec template editor: the rows copied most recently, and one
 * DependantViews object for each view, created the first time that view asks for it.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.session;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.session.ResourceAwareSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DependantViews;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;

@Named
public class SpecTemplateSessionDataStorage extends ResourceAwareSessionDataStorage {

    /**
     * Keys rely on the views' equals and hashCode. No entry is removed anywhere in this class.
     */
    private final Map<ISpecViewerViewBase, DependantViews> dependantViewsMap = new HashMap<>();

    /**
     * Starts as an empty copy, so getCopiedData returns a usable object before anything has been
     * copied.
     */
    private CopiedDataDTO copiedData = new CopiedDataDTO(Collections.emptyList(), Collections.emptyMap(), "");

    public CopiedDataDTO getCopiedData() {
        return copiedData;
    }

    public void setCopiedData(final CopiedDataDTO copiedData) {
        this.copiedData = copiedData;
    }

    public DependantViews getDependantViews(final ISpecViewerViewBase view) {
        // The first call for a view creates and stores its DependantViews, so later calls for the
        // same view get that same instance back.
        if (!dependantViewsMap.containsKey(view)) {
            dependantViewsMap.put(view, new DependantViews());
        }

        return dependantViewsMap.get(view);
    }
}
