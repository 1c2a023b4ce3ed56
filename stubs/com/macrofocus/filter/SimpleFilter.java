// Stand-in for the maker's filter library: a filter backed by the set of filtered elements.
package com.macrofocus.filter;

import java.util.HashSet;
import java.util.Set;

public class SimpleFilter<E> implements MutableFilter<E> {
    private final Set<E> filtered = new HashSet<E>();

    public boolean isFiltered(E element) {
        return filtered.contains(element);
    }

    public boolean isActive() {
        return !filtered.isEmpty();
    }

    public void setFiltered(E element, boolean state) {
        if (state) {
            filtered.add(element);
        } else {
            filtered.remove(element);
        }
    }
}
