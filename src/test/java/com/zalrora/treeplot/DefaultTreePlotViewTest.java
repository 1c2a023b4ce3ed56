/*
 * Drives a tree-plot view through synthetic gestures and checks layout, selection, drilling, zoom,
 * pan and tooltips. Before each test, paintAPlot builds a region-grouped model, wraps it in a
 * view, paints the view's component at 600 by 400 and looks up the East group. Positions are
 * checked by mapping world values through the view's coordinate axes to pixels and comparing them
 * with the centres of the rendered shapes' bounds.
 */
package com.zalrora.treeplot;

import static com.zalrora.TestData.PROFIT;
import static com.zalrora.TestData.REGION;
import static com.zalrora.TestData.SALES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.labeling.EnhancedLabel;
import com.zalrora.AbstractTreeMapNode;
import com.zalrora.CoordinateAxis;
import com.zalrora.DefaultTreeMapModel;
import com.zalrora.Gestures;
import com.zalrora.TestData;
import com.zalrora.TreeMapField;
import com.zalrora.crossplatform.Java2DGraphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.junit.Before;
import org.junit.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DefaultTreePlotViewTest {
    // Rebuilt before every test, so selection, drilling and zoom never carry over from one test to
    // the next.
    private DefaultTreeMapModel<Color, Font> treeMapModel;
    private DefaultTreePlotView view;
    private JComponent canvas;
    private AbstractTreeMapNode east;

    @Before
    public void paintAPlot() {
        treeMapModel = TestData.model(TestData.sales(), REGION);
        view = new DefaultTreePlotView(treeMapModel);
        canvas = view.getNativeComponent();
        // Every test reads screen positions, so the canvas is painted at 600 by 400 before any of
        // them.
        Gestures.paint(canvas, 600, 400);
        east = treeMapModel.getRoot().findChild("East");
    }

    private Rectangle2D bounds(AbstractTreeMapNode node) {
        // A node's drawn position is taken as the centre of its rendered shape's bounding box.
        return view.getRenderedShape(node).getBounds2D();
    }

    @Test
    public void groupsSitAtTheirCirclesAndLeavesAtTheirValues() {
        // At the top level a group is expected at the centre of the enclosing circle of its
        // leaves' Sales and Profit points.
        Ellipse2D mec = view.getModel().getMEC(east, treeMapModel.getTreeMapField(SALES), treeMapModel.getTreeMapField(PROFIT));
        assertEquals(view.getXCoordinateAxis().worldToScreen(mec.getCenterX()), bounds(east).getCenterX(), 1e-9);
        assertEquals(view.getYCoordinateAxis().worldToScreen(mec.getCenterY()), bounds(east).getCenterY(), 1e-9);

        // Drilling at East's centre makes East the level shown, and the repaint that follows draws
        // its leaves.
        view.drill((int) bounds(east).getCenterX(), (int) bounds(east).getCenterY());
        BufferedImage image = Gestures.paint(canvas, 600, 400);
        CoordinateAxis x = view.getXCoordinateAxis();
        CoordinateAxis y = view.getYCoordinateAxis();
        for (AbstractTreeMapNode leaf : treeMapModel.getChildren(east)) {
            // Leaves are placed at their own row values, not at aggregates.
            double sx = x.worldToScreen((Double) treeMapModel.getValueAt(leaf, SALES));
            double sy = y.worldToScreen((Double) treeMapModel.getValueAt(leaf, PROFIT));
            assertEquals(sx, bounds(leaf).getCenterX(), 1e-9);
            assertEquals(sy, bounds(leaf).getCenterY(), 1e-9);
            // The pixel at the leaf's centre must carry the leaf's colour, which shows the leaf is
            // drawn over the spot its bounds report.
            assertEquals(treeMapModel.getColor(leaf).getNativeColor().getRGB(), image.getRGB((int) sx, (int) sy));
        }
        // Profit 2 is drawn above profit -1: Y grows upward.
        assertTrue(y.worldToScreen(2) < y.worldToScreen(-1));
    }

    @Test
    public void clickSelectsAndDoubleClickDrillsUntilUpGoesBack() {
        Rectangle2D r = bounds(east);
        // A single click with no modifiers selects only the group under the pointer.
        Gestures.click(canvas, (int) r.getCenterX(), (int) r.getCenterY(), 0, 1);
        assertTrue(treeMapModel.getSelection().isSelected(east));
        assertEquals(1, treeMapModel.getSelection().getSelectedCount());
        // A left double-click at the same spot drills into East.
        Gestures.click(canvas, (int) r.getCenterX(), (int) r.getCenterY(), Gestures.LEFT, 2);
        assertSame(east, treeMapModel.getCurrentRoot());
        // The up arrow returns to the parent level, here the root.
        Gestures.key(canvas, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
        assertSame(treeMapModel.getRoot(), treeMapModel.getCurrentRoot());
    }

    @Test
    public void shiftRubberBandSelectsTheGroupsItCovers() {
        // Shift is held both as a key press and in the drag's modifiers, so the drag draws a
        // selection band instead of panning.
        Gestures.key(canvas, KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT);
        // From (1, 1) to (599, 399) the band covers nearly the whole 600 by 400 canvas, and with
        // it all three group marks.
        Gestures.drag(canvas, Gestures.LEFT | InputEvent.SHIFT_DOWN_MASK, 1, 1, 599, 399);
        Gestures.key(canvas, KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT);
        for (AbstractTreeMapNode group : treeMapModel.getChildren(treeMapModel.getRoot())) {
            assertTrue(group.toString(), treeMapModel.getSelection().isSelected(group));
        }
        // Exactly three: the groups alone are selected, without any of their leaves.
        assertEquals(3, treeMapModel.getSelection().getSelectedCount());
    }

    @Test
    public void wheelZoomsAboutThePointerAndPDragPans() {
        CoordinateAxis x = view.getXCoordinateAxis();
        CoordinateAxis y = view.getYCoordinateAxis();
        // Negative rotation is four notches up, away from the user in AWT, which zooms in about
        // the point (200, 150).
        Gestures.wheel(canvas, 200, 150, -4);
        // The expected X extent is 0.8 times 25, that is 20 world units after the wheel turns.
        assertEquals(0.8 * 25, view.getXRangeModel().getExtent(), 1e-9);
        // Comparing the axis taken before the wheel with the current one checks that the world
        // value under the pointer did not move.
        assertEquals(x.screenToWorld(200), view.getXCoordinateAxis().screenToWorld(200), 1e-9);
        assertEquals(y.screenToWorld(150), view.getYCoordinateAxis().screenToWorld(150), 1e-9);

        x = view.getXCoordinateAxis();
        y = view.getYCoordinateAxis();
        // Holding P turns a plain left drag into a pan.
        Gestures.key(canvas, KeyEvent.KEY_PRESSED, KeyEvent.VK_P);
        // The pointer moves 10 pixels left and 10 down.
        Gestures.drag(canvas, Gestures.LEFT, 220, 160, 210, 170);
        Gestures.key(canvas, KeyEvent.KEY_RELEASED, KeyEvent.VK_P);
        // After the pan, the world value that was at pixel 220 sits at pixel 210, so the content
        // follows the pointer.
        assertEquals(x.screenToWorld(220), view.getXCoordinateAxis().screenToWorld(210), 1e-9);
        assertEquals(y.screenToWorld(160), view.getYCoordinateAxis().screenToWorld(170), 1e-9);
    }

    @Test
    public void tooltipHasOneRowPerFieldWithItsValue() {
        // The first leaf of East is the row (East, A, 10, 2), as the painted texts below confirm.
        AbstractTreeMapNode leaf = treeMapModel.getChildren(east).iterator().next();
        view.drill((int) bounds(east).getCenterX(), (int) bounds(east).getCenterY());
        TreeMapField[] fields = view.getModel().getSettings().getToolTipTreeMapFields();
        // Renders the row of the first tooltip field into a 200 by 1000 area so its height can be
        // measured.
        EnhancedLabel row = view.getTooltipRenderer().getTooltipRendererComponent(view, fields[0], leaf, new Dimension(200, 1000));
        // Rows are measured in the bold tooltip font.
        row.setFont(view.getModel().getSettings().getFieldSettings(fields[0]).getTooltipFont().deriveFontWeight(CPFont.Weight.BOLD));
        // One row's height, measured the same way the tooltip measures its rows.
        double rowHeight = view.getHeadless().sizeLabel(row, null, 200, 1000).getPreferredHeight();

        ToolTipTreePlotRenderer<AbstractTreeMapNode, Integer, Integer, Color, Font> tooltip = new ToolTipTreePlotRenderer<AbstractTreeMapNode, Integer, Integer, Color, Font>();
        // With a null graphics, drawToolTip is used only to measure; four rows means one per
        // tooltip field.
        Rectangle size = tooltip.drawToolTip(null, view, view.getModel(), leaf, 200, 0, 0, false);
        assertEquals(4 * rowHeight, size.height, 0);

        final List<String> painted = new ArrayList<String>();
        // Wraps Java2DGraphics to record each label's text in paint order before painting it as
        // usual.
        tooltip.paint(new Java2DGraphics(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).createGraphics()) {
            @Override
            public void paintLabel(EnhancedLabel<Color, Font> label, int x, int y, int width, int height) {
                painted.add(label.getText());
                super.paintLabel(label, x, y, width, height);
            }
        }, view, leaf, 200, 0, 0, null);
        // Each row paints two labels, the field name followed by ": " and then its value; Double
        // values print as 10.0 and 2.0.
        assertEquals("[Region: , East, Product: , A, Sales: , 10.0, Profit: , 2.0]", painted.toString());
    }
}
