// Stand-in for the maker's common library: a single selection held in a field.
package com.macrofocus.common.selection;

public class SimpleSingleSelection<E> implements MutableSingleSelection<E> {
    private E selected;

    public SimpleSingleSelection(E initial) {
        this.selected = initial;
    }

    public void setSelected(E element) {
        this.selected = element;
    }

    public void clearSelection() {
        this.selected = null;
    }

    public E getSelected() {
        return selected;
    }
}
