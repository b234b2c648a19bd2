/*
 * Wraps a property change listener so that only events the predicate accepts are forwarded to it,
 * and all other events are silently dropped.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.view.components.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.function.Predicate;

public class FilteringPropertyChangeListener implements PropertyChangeListener {

    private final Predicate<PropertyChangeEvent> predicate;
    private final PropertyChangeListener delegate;

    /**
     * Both arguments must be non-null; they are not checked here, so a null one fails only when
     * the first event arrives.
     */
    public FilteringPropertyChangeListener(final Predicate<PropertyChangeEvent> predicate, final PropertyChangeListener delegate) {
        this.predicate = predicate;
        this.delegate = delegate;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        // The predicate runs once per event, and nothing reaches the delegate unless it returns
        // true.
        if (this.predicate.test(propertyChangeEvent)) {
            this.delegate.propertyChange(propertyChangeEvent);
        }
    }
}
