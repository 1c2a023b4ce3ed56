/*
 * Pairs an x and a y coordinate axis and maps world rectangles by mapping their edges along each
 * axis.
 */
package com.zalrora;

import com.macrofocus.geom.Rectangle2D;

/**
 * Maps the world onto the screen, one axis at a time.
 */
public class ScreenTransform {
    private final CoordinateAxis x;
    private final CoordinateAxis y;

    public ScreenTransform(CoordinateAxis x, CoordinateAxis y) {
        this.x = x;
        this.y = y;
    }

    public CoordinateAxis getX() {
        return x;
    }

    public CoordinateAxis getY() {
        return y;
    }

    /**
     * Taking min and abs keeps the width and height non-negative even if an axis turns the order
     * around: edges mapped to 300 and 100 give x 100 and width 200.
     */
    public Rectangle2D worldToScreen(Rectangle2D r) {
        double x0 = x.worldToScreen(r.getMinX());
        double x1 = x.worldToScreen(r.getMaxX());
        double y0 = y.worldToScreen(r.getMinY());
        double y1 = y.worldToScreen(r.getMaxY());
        return new Rectangle2D.Double(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }
}
