// Stand-in for the maker's geometry library: a path of straight segments, kept by java.awt.geom.
package com.macrofocus.geom;

import java.awt.geom.Path2D;

/**
 * Keeps moves, lines and closes in a Java2D path; no curve methods.
 */
public class GeneralPath implements Shape {
    private final Path2D.Double path = new Path2D.Double();

    public void moveTo(double x, double y) {
        path.moveTo(x, y);
    }

    public void lineTo(double x, double y) {
        path.lineTo(x, y);
    }

    public void closePath() {
        path.closePath();
    }

    @Override
    public Rectangle2D getBounds2D() {
        java.awt.geom.Rectangle2D r = path.getBounds2D();
        return new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator() {
        return new AwtPathIterator(path);
    }
}
