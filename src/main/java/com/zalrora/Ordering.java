package com.zalrora;

/**
 * An order of the children of a parent.
 */
public interface Ordering {

    /**
     * The direction that setOrderingDirection in the field settings takes.
     */
    enum SortOrder {
        Ascending,
        Descending
    }
}
