// Stand-in for the maker's common library: a selection of elements that can be changed.
package com.macrofocus.common.selection;

public interface MutableSelection<E> extends Selection<E> {

    void clearSelection();

    void setSelected(E element);

    void setSelectedState(E element, boolean selected);

    void setSelectedIterable(Iterable<E> elements);

    void setSelectedIterableState(Iterable<E> elements, boolean selected);

    void setSelectedElements(Object... elements);
}
