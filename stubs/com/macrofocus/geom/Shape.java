// Stand-in for the maker's geometry library: a shape, worked out by java.awt.geom.
package com.macrofocus.geom;

import java.awt.geom.Path2D;

public interface Shape {

    Rectangle2D getBounds2D();

    PathIterator getPathIterator();

    /**
     * Copies the outline of a shape into a Java2D path, for drawing and area operations.
     */
    static Path2D toAwt(Shape shape) {
        Path2D.Double path = new Path2D.Double();
        double[] coords = new double[6];
        for (PathIterator it = shape.getPathIterator(); !it.isDone(); it.next()) {
            switch (it.currentSegment(coords)) {
                case 0: path.moveTo(coords[0], coords[1]); break;
                case 1: path.lineTo(coords[0], coords[1]); break;
                case 2: path.quadTo(coords[0], coords[1], coords[2], coords[3]); break;
                case 3: path.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]); break;
                case 4: path.closePath(); break;
            }
        }
        return path;
    }
}
