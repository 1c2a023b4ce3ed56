/*
 * Tests two shapes a group node derives from its children, each child giving the point (aggregate
 * of one field, aggregate of another): the enclosing circle from getMEC and the convex hull from
 * getCH. The circle tests use TestData's sales model with Sales as x and Profit as y. The hull
 * test builds a one-group table of its own and compares the hull's rounded corners as a sorted
 * set, so the order of the corners does not matter.
 */
package com.zalrora;

import static com.zalrora.TestData.PRODUCT;
import static com.zalrora.TestData.PROFIT;
import static com.zalrora.TestData.REGION;
import static com.zalrora.TestData.SALES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.Point2D;

import java.awt.Color;
import java.awt.Font;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ParentTreeMapNodeTest {

    @Test
    public void enclosingCircleHoldsEveryPointOfTheGroup() {
        // Grouping by region alone gives three groups, East, West and North, holding three, two
        // and one rows.
        DefaultTreeMapModel<Color, Font> model = TestData.model(TestData.sales(), REGION);
        TreeMapField x = model.getTreeMapField(SALES);
        TreeMapField y = model.getTreeMapField(PROFIT);
        for (Object o : model.getRoot().getChildren()) {
            ParentTreeMapNode group = (ParentTreeMapNode) o;
            Ellipse2D mec = group.getMEC(x, y);
            for (Object leaf : group.getChildren()) {
                double px = (Double) model.getAggregateValue((AbstractTreeMapNode) leaf, x);
                double py = (Double) model.getAggregateValue((AbstractTreeMapNode) leaf, y);
                // Each offset is divided by the ellipse's half-width or half-height, so a point on
                // the boundary gives dx² + dy² = 1; if West's circle has (30, 4) and (15, 3) as
                // diameter ends, its centre is (22.5, 3.5) and both points give (56.25 + 0.25) /
                // 56.5 = 1.
                double dx = (px - mec.getCenterX()) / (mec.getMaxX() - mec.getCenterX());
                double dy = (py - mec.getCenterY()) / (mec.getMaxY() - mec.getCenterY());
                // North has one child, and a zero radius there would make both ratios 0 / 0, so
                // such a group passes unchecked; the 1e-9 allows rounding for points lying on the
                // circle.
                assertTrue(group + ": " + px + ", " + py, group.getChildCount() == 1 || dx * dx + dy * dy <= 1 + 1e-9);
            }
        }
    }

    @Test
    public void enclosingCircleOfTwoPointsIsCentredBetweenThem() {
        // Grouping by region then product puts the first and third sales rows under East/A, so
        // that node has exactly two leaves.
        DefaultTreeMapModel<Color, Font> model = TestData.model(TestData.sales(), REGION, PRODUCT);
        ParentTreeMapNode eastA = (ParentTreeMapNode) model.getRoot().findChild("East").findChild("A");
        Ellipse2D mec = eastA.getMEC(model.getTreeMapField(SALES), model.getTreeMapField(PROFIT));
        // The points are (10, 2) and (5, 1).
        assertEquals(7.5, mec.getCenterX(), 1e-9);
        // The centre is the midpoint, ((10 + 5) / 2, (2 + 1) / 2) = (7.5, 1.5).
        assertEquals(1.5, mec.getCenterY(), 1e-9);
    }

    @Test
    public void convexHullRunsThroughEveryCorner() {
        // The point (5, 5) lies inside the square, so only the four corners remain.
        assertEquals("[0,0, 0,10, 10,0, 10,10]", hullCorners(new Object[][]{{"g", "a", 0.0, 0.0}, {"g", "b", 10.0, 0.0}, {"g", "c", 5.0, 5.0}, {"g", "d", 10.0, 10.0}, {"g", "e", 0.0, 10.0}}));
        // Every point is on the upper hull.
        assertEquals("[0,0, 10,0, 5,10]", hullCorners(new Object[][]{{"g", "a", 0.0, 0.0}, {"g", "b", 5.0, 10.0}, {"g", "c", 10.0, 0.0}}));
    }

    // Column 0 groups the rows, so every row marked "g" falls in one group; columns 2 and 3 give
    // the x and y of each point.
    private static String hullCorners(Object[][] rows) {
        DefaultTreeMapModel<Color, Font> model = TestData.model(TestData.table(
                new Class<?>[]{String.class, String.class, Double.class, Double.class}, new String[]{"G", "P", "X", "Y"}, rows), REGION);
        ParentTreeMapNode group = (ParentTreeMapNode) model.getRoot().findChild("g");
        // A TreeSet sorts the strings and drops repeats, so neither the order of the hull's points
        // nor a repeated corner changes the result.
        Set<String> corners = new TreeSet<String>();
        for (Point2D p : AbstractLabeling.getPoints(group.getCH(model.getTreeMapField(2), model.getTreeMapField(3)))) {
            // Rounding absorbs floating error, e.g. 9.9999999 prints as 10.
            corners.add(Math.round(p.getX()) + "," + Math.round(p.getY()));
        }
        return corners.toString();
    }
}
