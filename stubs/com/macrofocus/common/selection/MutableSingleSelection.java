// Stand-in for the maker's common library: a selection of at most one element.
package com.macrofocus.common.selection;

public interface MutableSingleSelection<E> {

    void setSelected(E element);

    void clearSelection();

    E getSelected();
}
