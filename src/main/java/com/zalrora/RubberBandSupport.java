/*
 * Holds one rubber band and changes its fields in place. Starting puts the anchor and pointer on
 * the same point and sets the band active, stretching moves only the pointer, and stopping clears
 * only the active flag, keeping the coordinates.
 */
package com.zalrora;

import com.macrofocus.geom.Rectangle2D;

/**
 * Starts, stretches and stops the rubber band of a view.
 */
public class RubberBandSupport {
    private final RubberBand rubberBand = new RubberBand();

    public RubberBand getRubberBand() {
        return rubberBand;
    }

    public void startRubberBand(int x, int y) {
        rubberBand.anchorX = x;
        rubberBand.anchorY = y;
        rubberBand.x = x;
        rubberBand.y = y;
        rubberBand.active = true;
    }

    public void stretchRubberBand(int x, int y) {
        rubberBand.x = x;
        rubberBand.y = y;
    }

    public void stopRubberBand() {
        rubberBand.active = false;
    }

    /**
     * The rectangle is normalised whatever the drag direction: anchor (50, 40) with pointer (20,
     * 70) gives x 20, y 40, width 30 and height 30.
     */
    public Rectangle2D getRubberBandScreen() {
        return new Rectangle2D.Double(Math.min(rubberBand.anchorX, rubberBand.x), Math.min(rubberBand.anchorY, rubberBand.y),
                Math.abs(rubberBand.x - rubberBand.anchorX), Math.abs(rubberBand.y - rubberBand.anchorY));
    }
}
