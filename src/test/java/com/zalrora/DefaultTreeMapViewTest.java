/*
 * Drives a DefaultTreeMapView over the region and product model by painting it into a 600 × 400
 * image and sending it synthetic events through Gestures. The tests read fill colours, label
 * pixels, the selection, the current root, the screen transform and the context menu commands. Any
 * test that changes settings must repaint before reading pixels, because the image is only what
 * the last paint produced. Node rectangles are mapped to pixels through the view's current
 * transform, so they follow every zoom, pan and drill.
 */
package com.zalrora;

import static com.zalrora.TestData.PRODUCT;
import static com.zalrora.TestData.REGION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.macrofocus.common.command.AbstractUICommand;
import com.macrofocus.crossplatform.CPFactory;
import com.macrofocus.crossplatform.CPPopupMenu;
import com.macrofocus.filter.SimpleFilter;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.igraphics.AwtFontFactory;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.labeling.EnhancedLabel;
import com.zalrora.crossplatform.PreferredSize;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.junit.Before;
import org.junit.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DefaultTreeMapViewTest {
    // These fields are rebuilt before each test, so no state carries over between tests.
    private DefaultTreeMapModel<Color, Font> model;
    private DefaultTreeMapView view;
    private JComponent canvas;
    private BufferedImage image;

    @Before
    public void paintATreeMap() {
        model = TestData.model(TestData.sales(), REGION, PRODUCT);
        view = new DefaultTreeMapView(model);
        canvas = view.getNativeComponent();
        image = Gestures.paint(canvas, 600, 400);
    }

    private List<AbstractTreeMapNode> leaves() {
        List<AbstractTreeMapNode> leaves = new ArrayList<AbstractTreeMapNode>();
        for (AbstractTreeMapNode node : model.preorderEnumeration(model.getRoot())) {
            if (node.isLeaf()) {
                leaves.add(node);
            }
        }
        return leaves;
    }

    private Rectangle2D screen(AbstractTreeMapNode node) {
        // Goes through the view's current transform, so the same node maps to different pixels
        // after a zoom, pan or drill.
        return view.worldToScreen(node).getBounds2D();
    }

    /**
     * Counts the pixels of a leaf's rectangle, from its top left corner, that differ from its colour.
     */
    private int marks(AbstractTreeMapNode leaf, int width, int height) {
        Rectangle2D r = screen(leaf);
        int marks = 0;
        // Starts one pixel inside the left and top edges and stops one pixel short of the far
        // edges, so borders are skipped. For example, a leaf spanning x 0 to 100 with width 20 is
        // scanned from x 1 to 19.
        for (int x = (int) r.getMinX() + 1; x < Math.min(r.getMaxX() - 1, r.getMinX() + width); x++) {
            for (int y = (int) r.getMinY() + 1; y < Math.min(r.getMaxY() - 1, r.getMinY() + height); y++) {
                marks += image.getRGB(x, y) != model.getColor(leaf).getNativeColor().getRGB() ? 1 : 0;
            }
        }
        return marks;
    }

    private int colorAt(AbstractTreeMapNode leaf, int dx, int dy) {
        // Samples three pixels in from the bottom-right corner. A negative dx or dy moves the
        // sample up and to the left, further inside.
        return image.getRGB((int) screen(leaf).getMaxX() - 3 + dx, (int) screen(leaf).getMaxY() - 3 + dy);
    }

    @Test
    public void paintsEachLeafInItsColourWithItsLabel() {
        for (AbstractTreeMapNode leaf : leaves()) {
            assertEquals(leaf.toString(), model.getColor(leaf).getNativeColor().getRGB(), colorAt(leaf, 0, 0));
            // More than ten differing pixels in the top-left 20 × 15 area is taken as the label.
            assertTrue(leaf + " has a label", marks(leaf, 20, 15) > 10);
        }
    }

    @Test
    public void filteredLeavesHaveNoLabel() {
        AbstractTreeMapNode leaf = leaves().get(0);
        ((SimpleFilter<AbstractTreeMapNode>) model.getFilter()).setFiltered(leaf, true);
        image = Gestures.paint(canvas, 600, 400);
        assertEquals(0, marks(leaf, 20, 15));
    }

    @Test
    public void heightFieldRaisesLeavesInASecondPass() {
        model.getSettings().setHeightTreeMapField(model.getTreeMapField(TestData.PROFIT));
        image = Gestures.paint(canvas, 600, 400);
        // Row 3 has the highest profit: it rises by 5% of the shorter side; row 1, the lowest, stays.
        AbstractTreeMapNode highest = leaves().get(3);
        assertEquals(3, highest.getRow());
        // The raised leaf keeps its fill 20 pixels further in, but its corner sample differs,
        // while the lowest leaf's corner stays plain.
        assertEquals(model.getColor(highest).getNativeColor().getRGB(), colorAt(highest, -20, -20));
        assertTrue(model.getColor(highest).getNativeColor().getRGB() != colorAt(highest, 0, 0));
        AbstractTreeMapNode lowest = leaves().get(2);
        assertEquals(model.getColor(lowest).getNativeColor().getRGB(), colorAt(lowest, 0, 0));
    }

    @Test
    public void backgroundFieldWritesItsValueLargeAcrossEachLeaf() {
        AbstractTreeMapNode leaf = leaves().get(3);
        // The 1000 × 1000 cap is larger than any leaf here, so the count covers the whole leaf
        // both before and after.
        int before = marks(leaf, 1000, 1000);
        model.getSettings().setBackgroundTreeMapField(model.getTreeMapField(REGION));
        image = Gestures.paint(canvas, 600, 400);
        assertTrue(marks(leaf, 1000, 1000) > before + 1000);
    }

    @Test
    public void clickSelectsTheLeafAndControlClickAddsAnother() {
        List<AbstractTreeMapNode> leaves = leaves();
        Rectangle2D first = screen(leaves.get(0));
        Rectangle2D second = screen(leaves.get(3));
        // Gestures.click adds the left button on press. Zero modifiers and a click count of 1 make
        // this a plain single click at the leaf's centre.
        Gestures.click(canvas, (int) first.getCenterX(), (int) first.getCenterY(), 0, 1);
        assertSame(leaves.get(0), view.getNode(new Point((int) first.getCenterX(), (int) first.getCenterY())));
        assertTrue(model.getSelection().isSelected(leaves.get(0)));
        assertEquals(1, model.getSelection().getSelectedCount());
        // With Control held, the second leaf is added and the first one stays selected.
        Gestures.click(canvas, (int) second.getCenterX(), (int) second.getCenterY(), InputEvent.CTRL_DOWN_MASK, 1);
        assertTrue(model.getSelection().isSelected(leaves.get(0)));
        assertTrue(model.getSelection().isSelected(leaves.get(3)));
        // A plain click elsewhere makes that leaf the only one.
        Gestures.click(canvas, (int) second.getCenterX(), (int) second.getCenterY(), 0, 1);
        assertEquals(1, model.getSelection().getSelectedCount());
    }

    @Test
    public void altOrShiftRubberBandSelectsTheLeavesItCovers() {
        // With Alt held, the left drag from (2, 2) to (150, 398) spans the full height of the left
        // band. Once released, the band must no longer be active.
        Gestures.drag(canvas, Gestures.LEFT | InputEvent.ALT_DOWN_MASK, 2, 2, 150, 398);
        assertFalse(view.getRubberBand().getRubberBand().isActive());
        assertSelectedBetween(2, 150);
        // The Shift key, held before the drag, keeps the selection mode.
        Gestures.key(canvas, KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT);
        // The drag runs from right to left, yet the selection is the band from 450 to 598, so the
        // band does not depend on drag direction.
        Gestures.drag(canvas, Gestures.LEFT | InputEvent.SHIFT_DOWN_MASK, 598, 2, 450, 398);
        Gestures.key(canvas, KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT);
        assertSelectedBetween(450, 598);
    }

    /**
     * Checks that the selection is the leaves that meet the band from x0 to x1, neither none nor all.
     */
    private void assertSelectedBetween(int x0, int x1) {
        int covered = 0;
        for (AbstractTreeMapNode leaf : leaves()) {
            // The comparisons are strict, so a leaf that only touches the band at an edge is
            // counted as outside.
            boolean inside = screen(leaf).getMinX() < x1 && screen(leaf).getMaxX() > x0;
            assertEquals(leaf.toString(), inside, model.getSelection().isSelected(leaf));
            covered += inside ? 1 : 0;
        }
        // Requires at least one leaf selected and at least one not, so neither an empty nor a full
        // selection passes.
        assertTrue(covered > 0 && covered < leaves().size());
    }

    @Test
    public void doubleClickDrillsIntoTheGroupAndUpGoesBack() {
        AbstractTreeMapNode east = model.getRoot().findChild("East");
        Rectangle2D r = screen(east);
        // A double click at East's centre makes East the current root.
        Gestures.click(canvas, (int) r.getCenterX(), (int) r.getCenterY(), 0, 2);
        assertSame(east, model.getCurrentRoot());
        // The repaint lays East out across the canvas, so A and B together must fill about 600
        // pixels of width, within 60.
        Gestures.paint(canvas, 600, 400);
        assertEquals(600, screen(east.findChild("A")).getWidth() + screen(east.findChild("B")).getWidth(), 60);
        // The Up key returns the current root to the model's root.
        Gestures.key(canvas, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
        assertSame(model.getRoot(), model.getCurrentRoot());
    }

    @Test
    public void wheelZoomsAboutThePointerAndSpaceDragPans() {
        ScreenTransform before = view.getScreenTransform();
        // Two wheel notches toward the screen at (150, 100) narrow the viewport to 540. The world
        // coordinates under the pointer stay the same on both axes.
        Gestures.wheel(canvas, 150, 100, -2);
        ScreenTransform after = view.getScreenTransform();
        assertEquals(540, view.getViewport().getWidth(), 1e-9);
        assertEquals(before.getX().screenToWorld(150), after.getX().screenToWorld(150), 1e-9);
        assertEquals(before.getY().screenToWorld(100), after.getY().screenToWorld(100), 1e-9);

        before = view.getScreenTransform();
        // While Space is held, a left drag pans. The world point that was at (220, 160) ends up at
        // (200, 150), so the content follows the pointer.
        Gestures.key(canvas, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
        Gestures.drag(canvas, Gestures.LEFT, 220, 160, 200, 150);
        Gestures.key(canvas, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
        after = view.getScreenTransform();
        assertEquals(before.getX().screenToWorld(220), after.getX().screenToWorld(200), 1e-9);
        assertEquals(before.getY().screenToWorld(160), after.getY().screenToWorld(150), 1e-9);
    }

    @Test
    public void zKeyMiddleDragZooms() {
        Gestures.key(canvas, KeyEvent.KEY_PRESSED, KeyEvent.VK_Z);
        // While Z is held, a middle-button drag 20 pixels upward zooms, narrowing the viewport to
        // 480.
        Gestures.drag(canvas, Gestures.MIDDLE, 300, 200, 300, 180);
        Gestures.key(canvas, KeyEvent.KEY_RELEASED, KeyEvent.VK_Z);
        assertEquals(480, view.getViewport().getWidth(), 1e-9);
    }

    @Test
    public void contextMenuHoldsFourCommandsAndDrillUpDrillsUp() {
        final List<AbstractUICommand> commands = new ArrayList<AbstractUICommand>();
        // The stub factory's popup menu records each command it is given and checks that it is
        // shown on the canvas. The test relies on building the controller to hook it up to the
        // view.
        new AbstractTreeMapController<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font>(view, new CPFactory<JComponent, Color, Font, Image>() {
            public CPPopupMenu createPopupMenu() {
                return new CPPopupMenu() {
                    public void add(AbstractUICommand command) {
                        commands.add(command);
                    }

                    public void show(Object component, int x, int y) {
                        assertSame(canvas, component);
                    }
                };
            }
        }) {
        };
        // Drills in first, so the Drill up command then has somewhere to return from.
        view.drill(300, 200);
        Gestures.popup(canvas, 300, 200);
        List<String> names = new ArrayList<String>();
        for (AbstractUICommand command : commands) {
            names.add(command.getName());
        }
        assertEquals("[Drill down, Drill up, Zoom in, Zoom out]", names.toString());
        // Index 1 is "Drill up" in the order the assertion above checks.
        commands.get(1).execute(canvas);
        assertSame(model.getRoot(), model.getCurrentRoot());
    }

    @Test
    public void scaleFontToFitTakesTheInsetsOffThePreferredSize() {
        EnhancedLabel<Color, Font> label = new EnhancedLabel<Color, Font>();
        label.setInsets(0, 10, 0, 10);
        CPFont<Font> font = new AwtFontFactory().createFont("Dialog", 10);
        // The area is 1000 high against a preferred height of 20, so height would allow 50 times
        // and width, at 2 times, is what limits the size.
        CPFont<Font> scaled = AbstractRendering.scaleFontToFit(new Rectangle(0, 0, 200, 1000), font, label, new PreferredSize() {
            public com.macrofocus.common.geom.Dimension getPreferredSize() {
                return new com.macrofocus.common.geom.Dimension(120, 20);
            }

            public double getPreferredHeight() {
                return 20;
            }
        }, 10, false, true);
        // 100 wide without its insets, the text fits twice in 200, less 10%.
        assertEquals(18, scaled.getSize2D(), 1e-4);
    }
}
