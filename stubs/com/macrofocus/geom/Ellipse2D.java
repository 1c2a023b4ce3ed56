// Stand-in for the maker's geometry library: an ellipse given by its bounding box.
package com.macrofocus.geom;

/**
 * Containment, intersection and outline each build a fresh Java2D ellipse from the bounding box
 * per call.
 */
public abstract class Ellipse2D extends RectangularShape {

    public boolean contains(double x, double y) {
        return toAwt().contains(x, y);
    }

    public boolean intersects(Rectangle2D r) {
        return toAwt().intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator() {
        return new AwtPathIterator(toAwt());
    }

    private java.awt.geom.Ellipse2D toAwt() {
        return new java.awt.geom.Ellipse2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    public static class Double extends Ellipse2D {
        private final double x;
        private final double y;
        private final double width;
        private final double height;

        public Double(double x, double y, double width, double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }
    }
}
