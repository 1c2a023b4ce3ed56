/*
 * Tests SquarifiedAlgorithm and BarAlgorithm on flat arrays of leaf nodes. Each test builds sized
 * nodes, passes them to breadthFirstLayout with a box and the total size, and then reads the shape
 * written back on each node. The squarified tests check proportional, non-overlapping tiling and
 * where the first child is anchored. The bar tests compare exact rectangles that come from the
 * margin fraction and from the size of the largest child.
 */
package com.zalrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.macrofocus.geom.Rectangle2D;

import org.junit.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
public class LayoutAlgorithmTest {

    static MutableTreeMapNode[] nodes(double... sizes) {
        MutableTreeMapNode[] nodes = new MutableTreeMapNode[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            // Each leaf gets its array index as its first constructor argument.
            nodes[i] = new LeafTreeMapNode(i, null);
            nodes[i].setSize(sizes[i]);
        }
        return nodes;
    }

    static Rectangle2D bounds(MutableTreeMapNode node) {
        // Throws on a node without a shape, such as a zero-size bar, so it is only used on nodes
        // that were laid out.
        return node.getShape().getBounds2D();
    }

    @Test
    public void squarifiedChildrenTileTheParentProportionally() {
        // The sizes add up to the total of 24 passed below, so a child of size 6 must get 240000 ·
        // 6 / 24 = 60000 square units.
        MutableTreeMapNode[] children = nodes(6, 6, 4, 3, 2, 2, 1);
        Rectangle2D parent = new Rectangle2D.Double(10, 20, 600, 400);
        new SquarifiedAlgorithm().breadthFirstLayout(parent, null, children, 24, 0, 0, null);
        double total = 0;
        for (MutableTreeMapNode child : children) {
            Rectangle2D r = bounds(child);
            assertEquals(600 * 400 * child.getSize() / 24, r.getWidth() * r.getHeight(), 1e-6);
            // The box spans x 10 to 610 and y 20 to 420.
            assertTrue(r.getMinX() >= 10 - 1e-9 && r.getMaxX() <= 610 + 1e-9 && r.getMinY() >= 20 - 1e-9 && r.getMaxY() <= 420 + 1e-9);
            for (MutableTreeMapNode other : children) {
                if (other != child) {
                    Rectangle2D o = bounds(other);
                    double overlapX = Math.min(r.getMaxX(), o.getMaxX()) - Math.max(r.getMinX(), o.getMinX());
                    double overlapY = Math.min(r.getMaxY(), o.getMaxY()) - Math.max(r.getMinY(), o.getMinY());
                    // Two rectangles overlap only when they share extent on both axes, so touching
                    // edges pass.
                    assertTrue(overlapX <= 1e-6 || overlapY <= 1e-6);
                }
            }
            total += r.getWidth() * r.getHeight();
        }
        // The areas sum to the whole box, so together with no overlap the children tile it without
        // gaps.
        assertEquals(600 * 400, total, 1e-6);
    }

    @Test
    public void squarifiedVanishingPointsAnchorTheFirstChild() {
        MutableTreeMapNode[] wide = nodes(1, 1);
        // With 2 and 3 in the 200-wide box, the first child ends at the right edge.
        new SquarifiedAlgorithm().breadthFirstLayout(new Rectangle2D.Double(0, 0, 200, 100), null, wide, 2, 2, 3, null);
        assertEquals(200, bounds(wide[0]).getMaxX(), 1e-9);
        MutableTreeMapNode[] tall = nodes(1, 1);
        new SquarifiedAlgorithm().breadthFirstLayout(new Rectangle2D.Double(0, 0, 100, 200), null, tall, 2, 4, 1, null);
        // With 4 and 1 in the 200-high box, the first child takes the bottom and the second the
        // top.
        assertEquals(200, bounds(tall[0]).getMaxY(), 1e-9);
        assertEquals(0, bounds(tall[1]).getMinY(), 1e-9);
    }

    @Test(expected = IllegalArgumentException.class)
    public void squarifiedRejectsAnIllegalVanishingPoint() {
        // The pair 3, 0 is rejected with IllegalArgumentException.
        new SquarifiedAlgorithm().breadthFirstLayout(new Rectangle2D.Double(0, 0, 200, 100), null, nodes(1, 1), 2, 3, 0, null);
    }

    @Test
    public void horizontalBarsGrowUpFromTheBottom() {
        MutableTreeMapNode[] children = nodes(10, 5, 0, 2.5);
        new BarAlgorithm(0.25, BarAlgorithm.Orientation.Horizontal).breadthFirstLayout(new Rectangle2D.Double(0, 0, 300, 100), null, children, 17.5, 0, 0, null);
        // Three bars share 75% of the width, the margins the rest, half a margin before the first.
        assertEquals(new Rectangle2D.Double(12.5, 0, 75, 100).toString(), bounds(children[0]).toString());
        // The zero-size child gets no slot, so three slots of 100 hold bars 75 wide, with 12.5
        // before each. Heights are relative to the largest size, 10, which fills 100: 5 gives 50
        // and 2.5 gives 25, each resting on y 100.
        assertEquals(new Rectangle2D.Double(112.5, 50, 75, 50).toString(), bounds(children[1]).toString());
        // A zero-size child is left with a null shape.
        assertNull(children[2].getShape());
        assertEquals(new Rectangle2D.Double(212.5, 75, 75, 25).toString(), bounds(children[3]).toString());
    }

    @Test
    public void verticalBarsStackDownwardRelativeToTheLargest() {
        MutableTreeMapNode[] children = nodes(4, 8);
        new BarAlgorithm(0.2, BarAlgorithm.Orientation.Vertical).breadthFirstLayout(new Rectangle2D.Double(0, 0, 200, 100), null, children, 12, 0, 0, null);
        // Each of the two slots is 50 high and holds a bar 40 high, starting 5 in. Widths are
        // relative to the largest, 8, which fills 200, so 4 gives 100, and both bars start at x 0.
        assertEquals(new Rectangle2D.Double(0, 5, 100, 40).toString(), bounds(children[0]).toString());
        assertEquals(new Rectangle2D.Double(0, 55, 200, 40).toString(), bounds(children[1]).toString());
    }
}
