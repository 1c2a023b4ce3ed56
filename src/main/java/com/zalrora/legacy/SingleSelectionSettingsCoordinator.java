/*
 * Keeps a single-selection model and one named settings property in step in both directions, with
 * subclasses converting between them through get and set. A change to the named property pushes
 * get() into the selection, while a selection change passes the newly selected value to set(). Two
 * constructors do the same wiring, one for treemap settings and one for field settings.
 */
package com.zalrora.legacy;

import com.macrofocus.common.properties.PropertiesListener;
import com.macrofocus.common.properties.PropertyEvent;
import com.macrofocus.common.selection.MutableSingleSelection;
import com.macrofocus.common.selection.SingleSelectionEvent;
import com.macrofocus.common.selection.SingleSelectionListener;
import com.zalrora.TreeMapFieldSettings;
import com.zalrora.TreeMapSettings;

public abstract class SingleSelectionSettingsCoordinator<T> {

    public SingleSelectionSettingsCoordinator(final TreeMapSettings settings, final String property, final MutableSingleSelection<T> selection) {
        settings.getProperties().addPropertiesListener(new PropertiesListener() {
            @Override
            public void propertyChanged(Object name, PropertyEvent e) {
                // Changes to other property names are ignored; property must not be null, since
                // equals is called on it.
                if (property.equals(name)) {
                    selection.setSelected(get());
                }
            }
        });
        selection.addSingleSelectionListener(new SingleSelectionListener<T>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<T> e) {
                set(e.getModel().getSelected());
            }
        });

        // Seeds the selection from the current setting, so get() runs from within this
        // constructor, before any subclass fields are initialized.
        selection.setSelected(get());
    }

    /**
     * Same wiring as the other constructor, but it listens to a field's settings properties rather
     * than the treemap's.
     */
    public SingleSelectionSettingsCoordinator(final TreeMapFieldSettings settings, final String property, final MutableSingleSelection<T> selection) {
        settings.getProperties().addPropertiesListener(new PropertiesListener() {
            @Override
            public void propertyChanged(Object name, PropertyEvent e) {
                if (property.equals(name)) {
                    selection.setSelected(get());
                }
            }
        });
        selection.addSingleSelectionListener(new SingleSelectionListener<T>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<T> e) {
                set(e.getModel().getSelected());
            }
        });

        selection.setSelected(get());
    }

    abstract public T get();
    abstract public void set(T value);
}
