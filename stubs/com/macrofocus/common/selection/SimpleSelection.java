// Stand-in for the maker's common library: a selection backed by a set; null elements are not held.
package com.macrofocus.common.selection;

import java.util.LinkedHashSet;
import java.util.Set;

public class SimpleSelection<E> implements MutableSelection<E> {
    private final Set<Object> selected = new LinkedHashSet<Object>();

    public boolean isActive() {
        return !selected.isEmpty();
    }

    public boolean isSelected(E element) {
        return selected.contains(element);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public void clearSelection() {
        selected.clear();
    }

    public void setSelected(E element) {
        setSelectedElements(element);
    }

    public void setSelectedState(E element, boolean state) {
        if (!state) {
            selected.remove(element);
        } else if (element != null) {
            selected.add(element);
        }
    }

    public void setSelectedIterable(Iterable<E> elements) {
        selected.clear();
        setSelectedIterableState(elements, true);
    }

    public void setSelectedIterableState(Iterable<E> elements, boolean state) {
        for (E element : elements) {
            setSelectedState(element, state);
        }
    }

    @SuppressWarnings("unchecked")
    public void setSelectedElements(Object... elements) {
        selected.clear();
        for (Object element : elements) {
            setSelectedState((E) element, true);
        }
    }
}
