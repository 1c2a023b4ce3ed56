package com.zalrora;

/**
 * The "no field": stands for a field that is not set.
 */
public class NoTreeMapField<N, Column> implements TreeMapField<N, Column> {

    public Column getIndex() {
        return null;
    }

    /**
     * Always invalid, with a null index and type; only its name is set.
     */
    public boolean isValid() {
        return false;
    }

    public Class<?> getType() {
        return null;
    }

    public String getName() {
        return "None";
    }
}
