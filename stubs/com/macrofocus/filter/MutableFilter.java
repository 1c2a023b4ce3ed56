// Stand-in for the maker's filter library: tells which elements are filtered out.
package com.macrofocus.filter;

public interface MutableFilter<E> {

    boolean isFiltered(E element);

    boolean isActive();
}
