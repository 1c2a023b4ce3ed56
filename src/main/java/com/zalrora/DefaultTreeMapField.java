/*
 * Describes one table column by its index, name and class. The model builds one per column.
 * isValid always returns true, so the model and settings treat every such column as a usable
 * field.
 */
package com.zalrora;

/**
 * A column of the table of a DefaultTreeMapModel.
 */
public class DefaultTreeMapField implements TreeMapField<AbstractTreeMapNode, Integer> {
    private final int index;
    private final String name;
    private final Class<?> type;

    public DefaultTreeMapField(int index, String name, Class<?> type) {
        this.index = index;
        this.name = name;
        this.type = type;
    }

    public Integer getIndex() {
        return index;
    }

    public boolean isValid() {
        return true;
    }

    public Class<?> getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
