/*
 * Tests DefaultTreeMapModel on the TestData sales rows. The model groups rows into a tree by its
 * group-by fields and sums the size field up the tree. It aggregates and formats values per field,
 * colours nodes, and takes shapes from TreeMapWorker once it has a dimension. Field settings are
 * changed in place with setProperty, and the model reflects the change without any rebuild call in
 * the test. The area and assertInside helpers check laid-out bounds with a small tolerance.
 */
package com.zalrora;

import static com.zalrora.TestData.PRODUCT;
import static com.zalrora.TestData.PROFIT;
import static com.zalrora.TestData.REGION;
import static com.zalrora.TestData.SALES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.format.CPFormat;
import com.macrofocus.geom.Rectangle2D;

import java.awt.Color;
import java.awt.Font;

import org.junit.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DefaultTreeMapModelTest {

    @Test
    public void rowsAreGroupedByTwoFields() {
        // Groups by REGION and then by PRODUCT, so regions sit at level 1, products at level 2 and
        // the rows are the leaves.
        DefaultTreeMapModel<Color, Font> model = TestData.model(TestData.sales(), REGION, PRODUCT);
        AbstractTreeMapNode root = model.getRoot();
        assertEquals(3, root.getChildCount());
        AbstractTreeMapNode east = root.findChild("East");
        AbstractTreeMapNode eastA = east.findChild("A");
        assertEquals(2, eastA.getChildCount());
        assertTrue(model.isLeaf((AbstractTreeMapNode) eastA.getChildren().iterator().next()));
        // Sizes add up the tree: East/A is 15 of East's 35, and the whole tree is 100.
        assertEquals(15.0, model.getSize(eastA), 0);
        assertEquals(35.0, model.getSize(east), 0);
        assertEquals(100.0, model.getSize(root), 0);
        // At 30 this is less than East's 35, so the maximum is not taken over every node.
        assertEquals(30.0, model.getMaximumSize(), 0);
        // Levels count from the root at 0, so the path root, East, A puts A at level 2.
        assertEquals(2, model.getLevel(eastA));
        assertSame(east, model.getParent(eastA));
        // A group's group-by field is the one that splits its children, so East, which is split
        // into products, reports PRODUCT.
        assertSame(model.getTreeMapField(PRODUCT), model.getGroupByField(east));
        // The last level is laid out with the settings of the size field; a leaf has none.
        assertSame(model.getTreeMapField(SALES), model.getGroupByField(eastA));
        int leaves = 0;
        // The preorder walk includes the root and all groups, so the isLeaf check is what keeps
        // the count to the six rows.
        for (AbstractTreeMapNode node : model.preorderEnumeration(root)) {
            leaves += node.isLeaf() ? 1 : 0;
        }
        assertEquals(6, leaves);
        // The unset height field is the "no field", never null.
        assertFalse(model.getSettings().getHeightTreeMapField().isValid());
    }

    @Test
    public void changingTheGroupByFieldsRebuildsTheTree() {
        DefaultTreeMapModel<Color, Font> model = TestData.model(TestData.sales(), REGION);
        // Replacing the single REGION grouping with PRODUCT rebuilds the root's children as
        // products. A then sums its rows across all regions to 45.
        model.getSettings().setGroupByTreeMapFields(model.getTreeMapField(PRODUCT));
        assertEquals(3, model.getRoot().getChildCount());
        assertEquals(45.0, model.getSize(model.getRoot().findChild("A")), 0);
    }

    @Test
    public void numericFieldsAggregateWithTheirAggregation() {
        DefaultTreeMapModel<Color, Font> model = TestData.model(TestData.sales(), REGION);
        AbstractTreeMapNode east = model.getRoot().findChild("East");
        TreeMapField profit = model.getTreeMapField(PROFIT);
        // With its first aggregation East's profit comes to 2.0. Switching to AverageAggregation
        // gives 2/3, so the average divides that total over three leaves, and the new setting
        // applies on the next call.
        assertEquals(2.0, model.getAggregateValue(east, profit));
        model.getSettings().getFieldSettings(profit).setProperty("aggregation", new AverageAggregation());
        assertEquals(2.0 / 3, (Double) model.getAggregateValue(east, profit), 1e-12);
        // Other fields give the value that all leaves share, else null.
        assertEquals("East", model.getAggregateValue(east, model.getTreeMapField(REGION)));
        assertNull(model.getAggregateValue(east, model.getTreeMapField(PRODUCT)));
    }

    @Test
    public void stringValuesGoThroughTheFieldFormat() {
        DefaultTreeMapModel<Color, Font> model = TestData.model(TestData.sales(), REGION);
        AbstractTreeMapNode east = model.getRoot().findChild("East");
        TreeMapField sales = model.getTreeMapField(SALES);
        // With no format set, the aggregated Double prints as "35.0". The custom format receives
        // the same Double and rounds it to "$35".
        assertEquals("35.0", model.getStringValue(east, sales));
        model.getSettings().getFieldSettings(sales).setProperty("format", new CPFormat() {
            public String format(Object value) {
                return "$" + Math.round((Double) value);
            }
        });
        assertEquals("$35", model.getStringValue(east, sales));
        // Where the leaves share no value, as PRODUCT within East, the string value is empty
        // rather than null.
        assertEquals("", model.getStringValue(east, model.getTreeMapField(PRODUCT)));
    }

    @Test
    public void colorsFollowTheColorFieldFromLowToHigh() {
        DefaultTreeMapModel<Color, Font> model = TestData.model(TestData.sales(), REGION);
        // Region groups get a colour of their own, which the test compares by the red and blue of
        // the native colour.
        Color west = model.getColor(model.getRoot().findChild("West")).getNativeColor();
        Color north = model.getColor(model.getRoot().findChild("North")).getNativeColor();
        // West's profit of 7 is above the maximum of the leaves, North's 0 near the minimum.
        assertTrue(west.getRed() > west.getBlue());
        assertTrue(north.getRed() < north.getBlue());
    }

    @Test
    public void layoutPutsEveryLeafInsideItsParentProportionally() {
        DefaultTreeMapModel<Color, Font> model = TestData.model(TestData.sales(), REGION, PRODUCT);
        // The dimension must be set before layout, since the worker sizes the root to it: the
        // root's bounds come out at 600 × 400.
        model.getSettings().setDimension(new Dimension(600, 400));
        new TreeMapWorker().layout(model);
        assertEquals(600 * 400, area(model.getRoot()), 1e-6);
        // Only parents are visited. Within each one, every child must have the same area per unit
        // of size as the first child, to 1e-6, which is what proportional means here.
        for (AbstractTreeMapNode parent : model.parentPreorderEnumeration(model.getRoot())) {
            Double areaPerSize = null;
            for (Object o : parent.getChildren()) {
                AbstractTreeMapNode child = (AbstractTreeMapNode) o;
                assertInside(child.getShape().getBounds2D(), parent.getNestedShape().getBounds2D());
                if (areaPerSize == null) {
                    areaPerSize = area(child) / child.getSize();
                }
                assertEquals(areaPerSize, area(child) / child.getSize(), 1e-6);
            }
        }
        // Nesting takes 5% of a parent's area away from its children.
        AbstractTreeMapNode east = model.getRoot().findChild("East");
        assertEquals(0.95 * area(east), east.getNestedShape().getBounds2D().getWidth() * east.getNestedShape().getBounds2D().getHeight(), 1e-6);
    }

    @Test
    public void nestedBarGroupStaysInsideItsParent() {
        DefaultTreeMapModel<Color, Font> model = TestData.model(TestData.sales(), REGION, PRODUCT);
        // A region's group-by field is PRODUCT, so this bar algorithm lays out the product
        // children inside each region's nested shape.
        model.getSettings().getFieldSettings(model.getTreeMapField(PRODUCT)).setProperty("algorithm", new BarAlgorithm(0.2, BarAlgorithm.Orientation.Vertical));
        model.getSettings().setDimension(new Dimension(600, 400));
        new TreeMapWorker().layout(model);
        for (Object o : model.getRoot().getChildren()) {
            AbstractTreeMapNode region = (AbstractTreeMapNode) o;
            for (Object child : region.getChildren()) {
                assertInside(((AbstractTreeMapNode) child).getShape().getBounds2D(), region.getNestedShape().getBounds2D());
            }
        }
    }

    // Uses the bounding box, so this equals the shape's area only when the shape is a rectangle.
    static double area(AbstractTreeMapNode node) {
        Rectangle2D r = node.getShape().getBounds2D();
        return r.getWidth() * r.getHeight();
    }

    static void assertInside(Rectangle2D inner, Rectangle2D outer) {
        // Allows 1e-6 of slack on every edge for floating-point rounding, and the message shows
        // both rectangles on failure.
        assertTrue(inner + " in " + outer, inner.getMinX() >= outer.getMinX() - 1e-6 && inner.getMaxX() <= outer.getMaxX() + 1e-6
                && inner.getMinY() >= outer.getMinY() - 1e-6 && inner.getMaxY() <= outer.getMaxY() + 1e-6);
    }
}
