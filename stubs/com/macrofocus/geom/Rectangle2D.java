// Stand-in for the maker's geometry library: a rectangle with double coordinates.
package com.macrofocus.geom;

/**
 * Contains includes the min edges but not the max edges, so an empty rectangle contains nothing;
 * rectangles merely touching do not intersect.
 */
public abstract class Rectangle2D extends RectangularShape {

    public boolean contains(double x, double y) {
        return x >= getMinX() && y >= getMinY() && x < getMaxX() && y < getMaxY();
    }

    public boolean intersects(Rectangle2D r) {
        return r.getMaxX() > getMinX() && r.getMaxY() > getMinY() && r.getMinX() < getMaxX() && r.getMinY() < getMaxY();
    }

    @Override
    public PathIterator getPathIterator() {
        return new AwtPathIterator(new java.awt.geom.Rectangle2D.Double(getX(), getY(), getWidth(), getHeight()));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[x=" + getX() + ",y=" + getY() + ",w=" + getWidth() + ",h=" + getHeight() + "]";
    }

    public static class Double extends Rectangle2D {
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
