/*
 * Keeps the DependantViews of each spec view, which holds its publication windows, and creates one
 * on first request.
 */
package research.ch.cern.unicos.plugins.olproc.specviewer.session;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DependantViews;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerViewBase;

/**
 * Spec viewer session data: the publication windows of each view.
 */
@Named
public class SpecViewerSessionDataStorage {

  private final Map<ISpecViewerViewBase, DependantViews> dependantViewsMap = new HashMap<>();

  public DependantViews getDependantViews(ISpecViewerViewBase view) {
    // computeIfAbsent makes repeat calls for the same view return the same instance, so what one
    // caller stores the next one sees.
    return dependantViewsMap.computeIfAbsent(view, v -> new DependantViews());
  }
}
