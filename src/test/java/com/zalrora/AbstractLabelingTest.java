/*
 * Tests the static geometry helpers of AbstractLabeling on plain shapes. It checks the points
 * listed for a path, the area and the centroid, and the whole-pixel rectangle found inside a shape
 * for a given top and height.
 */
package com.zalrora;

import static org.junit.Assert.assertEquals;

import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.GeneralPath;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;

import org.junit.Test;

public class AbstractLabelingTest {

    @Test
    public void pointsAreaAndCentroidOfAPath() {
        GeneralPath triangle = new GeneralPath();
        triangle.moveTo(0, 0);
        triangle.lineTo(4, 0);
        triangle.lineTo(0, 3);
        triangle.closePath();
        // The moveTo, the two lineTo calls and closePath give four points, and the last one is
        // back at x 0.
        Point2D[] points = AbstractLabeling.getPoints(triangle);
        assertEquals(4, points.length);
        assertEquals(4, points[1].getX(), 0);
        assertEquals(0, points[3].getX(), 0);
        // The right triangle with legs 4 and 3 has area 4·3/2 = 6, and its centroid is the mean of
        // its corners, ((0+4+0)/3, (0+0+3)/3) = (4/3, 1).
        assertEquals(6, AbstractLabeling.getArea(triangle), 1e-9);
        assertEquals(4 / 3.0, AbstractLabeling.getCentroid(triangle).getX(), 1e-9);
        assertEquals(1, AbstractLabeling.getCentroid(triangle).getY(), 1e-9);
        assertEquals(200, AbstractLabeling.getArea(new Rectangle2D.Double(0, 0, 10, 20)), 1e-9);
        // A null shape yields area 0 rather than an exception.
        assertEquals(0, AbstractLabeling.getArea(null), 0);
    }

    @Test
    public void enclosedRectangleOfARectangleRoundsInward() {
        // The second and third arguments come back as y and height. The left edge 10.5 rounds up
        // to 11 and the right edge 61.2 rounds down to 61, giving width 50.
        Rectangle r = AbstractLabeling.findEnclosedRectangle(new Rectangle2D.Double(10.5, 0, 50.7, 100), 30, 12);
        assertEquals(11, r.x);
        assertEquals(30, r.y);
        assertEquals(50, r.width);
        assertEquals(12, r.height);
    }

    @Test
    public void enclosedRectangleOfAnEllipseFitsBothEdges() {
        // At 20 from the centre of a circle of radius 50 the chord runs from 4.17 to 95.83.
        Rectangle r = AbstractLabeling.findEnclosedRectangle(new Ellipse2D.Double(0, 0, 100, 100), 30, 40);
        // Rounding the chord inward gives 5 and 95, so width 90. The band from 30 to 70 is
        // symmetric about the centre, so both of its edges limit it equally.
        assertEquals(5, r.x);
        assertEquals(30, r.y);
        assertEquals(90, r.width);
        assertEquals(40, r.height);
    }
}
