// Stand-in for the maker's common library: a read-only selection of elements.
package com.macrofocus.common.selection;

public interface Selection<E> {

    boolean isActive();

    boolean isSelected(E element);

    int getSelectedCount();
}
