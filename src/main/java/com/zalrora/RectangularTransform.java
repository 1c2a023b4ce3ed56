/*
 * Adds up translations and moves rectangles by the total, keeping their size.
 */
package com.zalrora;

import com.macrofocus.geom.Rectangle2D;

/**
 * A translation of rectangles.
 */
public class RectangularTransform {
    private double tx;
    private double ty;

    /**
     * Calls add up: translate(5, 0) then translate(3, 2) moves later rectangles by (8, 2).
     */
    public void translate(double tx, double ty) {
        this.tx += tx;
        this.ty += ty;
    }

    public Rectangle2D transform(Rectangle2D rectangle) {
        return new Rectangle2D.Double(rectangle.getX() + tx, rectangle.getY() + ty, rectangle.getWidth(), rectangle.getHeight());
    }
}
