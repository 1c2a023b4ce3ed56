// Stand-in for the maker's geometry library: an area, computed by java.awt.geom.Area.
package com.macrofocus.geom;

public class Area {
    private final java.awt.geom.Area area;

    public Area(Shape shape) {
        this.area = new java.awt.geom.Area(Shape.toAwt(shape));
    }

    public void intersect(Area other) {
        area.intersect(other.area);
    }

    public Rectangle2D getBounds2D() {
        java.awt.geom.Rectangle2D r = area.getBounds2D();
        return new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }
}
