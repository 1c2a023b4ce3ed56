package com.zalrora;

/**
 * How many levels below the current root are shown.
 */
public class Depth {
    private final int maximum;

    public Depth(int maximum) {
        this.maximum = maximum;
    }

    /**
     * 0 is the current root; levels up to and including the maximum are shown.
     */
    public boolean display(int relativeLevel) {
        return relativeLevel <= maximum;
    }
}
