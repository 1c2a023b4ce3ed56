package com.zalrora;

/**
 * The rectangle that a drag stretches on the screen, from its anchor to the pointer.
 */
public class RubberBand {
    int anchorX;
    int anchorY;
    int x;
    int y;
    /**
     * Screen pixels: the anchor is where the drag began, and x and y are the pointer.
     */
    boolean active;

    public boolean isActive() {
        return active;
    }
}
