package com.zalrora;

/**
 * A field (column) of the table that a tree map shows.
 */
public interface TreeMapField<N, Column> {

    Column getIndex();

    /**
     * NoTreeMapField answers false here, with a null index and type.
     */
    boolean isValid();

    Class<?> getType();

    String getName();
}
