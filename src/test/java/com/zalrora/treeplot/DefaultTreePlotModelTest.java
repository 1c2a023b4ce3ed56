/*
 * Checks that a tree-plot model built over a region-grouped tree map selects Sales and Profit as
 * its axes, lists a no-field choice ahead of the numeric fields, and reports value ranges both
 * over all rows and, for a given parent, over its children's aggregates.
 */
package com.zalrora.treeplot;

import static com.zalrora.TestData.PROFIT;
import static com.zalrora.TestData.REGION;
import static com.zalrora.TestData.SALES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.macrofocus.crossplatform.swing.SwingHelper;
import com.macrofocus.igraphics.AwtColorFactory;
import com.macrofocus.igraphics.AwtFontFactory;
import com.zalrora.AbstractTreeMapNode;
import com.zalrora.DefaultTreeMapModel;
import com.zalrora.NoTreeMapField;
import com.zalrora.TestData;
import com.zalrora.TreeMapField;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DefaultTreePlotModelTest {

    @Test
    public void firstTwoNumericColumnsBecomeTheAxes() {
        DefaultTreeMapModel<Color, Font> treeMapModel = TestData.model(TestData.sales(), REGION);
        DefaultTreePlotModel<AbstractTreeMapNode, Integer, Integer, Color, Font> model = new DefaultTreePlotModel<AbstractTreeMapNode, Integer, Integer, Color, Font>(treeMapModel, new AwtColorFactory(), new AwtFontFactory(), new SwingHelper());
        // Sales and Profit are the table's only Double columns, at indexes 2 and 3, and they
        // become X and Y in that order.
        assertSame(treeMapModel.getTreeMapField(SALES), model.getXVariable().getSelected());
        assertSame(treeMapModel.getTreeMapField(PROFIT), model.getYVariable().getSelected());

        List<TreeMapField> candidates = new ArrayList<TreeMapField>();
        for (TreeMapField field : model.getYTreeMapFields()) {
            candidates.add(field);
        }
        // Three candidates: the no-field entry, Sales and Profit; the two String columns are not
        // offered.
        assertEquals(3, candidates.size());
        assertTrue(candidates.get(0) instanceof NoTreeMapField);
        assertSame(treeMapModel.getTreeMapField(SALES), candidates.get(1));

        TreeMapField sales = treeMapModel.getTreeMapField(SALES);
        TreeMapField profit = treeMapModel.getTreeMapField(PROFIT);
        // Over the six rows, profit runs from -1 (East, B) to 4 (West, A).
        assertEquals(-1.0, model.getNumericMin(profit), 0);
        assertEquals(4.0, model.getNumericMax(profit), 0);
        // Per parent, the children's aggregates count: East 35, West 45, North 20.
        assertEquals(20.0, model.getNumericMin(sales, model.getRoot()), 0);
        assertEquals(45.0, model.getNumericMax(sales, model.getRoot()), 0);
        // Sales is the size field, so the largest size under the root is West's total of 45.
        assertEquals(45.0, model.getMaximumSize(model.getRoot()), 0);
    }
}
