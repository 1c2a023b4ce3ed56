/*
 * Draws a tree plot on a Swing canvas and answers the controller's queries about it. Each child of
 * the current root is mapped from its X and Y values through two coordinate axes built from the
 * range models and the canvas size. A leaf becomes a dot, and a group becomes the screen image of
 * the ellipse from getMEC, outlined by the path from getCH. Painting, hit testing and rubber-band
 * selection all use getShownNodes and getRenderedShape, so they agree on where nodes are and how
 * they stack. Drilling changes the current root and zooming changes the ranges; each then
 * repaints.
 */
package com.zalrora.treeplot;

import com.macrofocus.common.interval.MutableBoundedInterval;
import com.macrofocus.common.interval.SimpleBoundedInterval;
import com.macrofocus.crossplatform.CPCanvas;
import com.macrofocus.crossplatform.swing.SwingCanvas;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.crossplatform.swing.SwingHelper;
import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.GeneralPath;
import com.macrofocus.geom.PathIterator;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.AwtColor;
import com.macrofocus.igraphics.AwtColorFactory;
import com.macrofocus.igraphics.AwtFontFactory;
import com.macrofocus.igraphics.CPColor;
import com.zalrora.AbstractTreeMapNode;
import com.zalrora.CoordinateAxis;
import com.zalrora.DefaultTreeMapModel;
import com.zalrora.DefaultTreeMapView;
import com.zalrora.RubberBandSupport;
import com.zalrora.TreeMapField;
import com.zalrora.crossplatform.Headless;
import com.zalrora.crossplatform.Java2DGraphics;
import com.zalrora.crossplatform.TGraphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Swing view of a tree plot: each child of the current root is placed by the X and Y fields, a leaf
 * as a dot sized by its size, a group as its enclosing circle with its convex hull. Y grows upward.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DefaultTreePlotView implements TreePlotView<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font> {
    // Pixels kept free on each side of the plot area.
    private static final int MARGIN = 20;
    private static final int TOOLTIP_WIDTH = 200;

    private final DefaultTreePlotModel<AbstractTreeMapNode, Integer, Integer, Color, Font> model;
    private final SwingCanvas canvas = new SwingCanvas() {
        @Override
        protected void paintComponent(Graphics g) {
            // Painting works on a copy, so the graphics Swing passed in keeps its state.
            DefaultTreePlotView.this.paint((Graphics2D) g.create());
        }
    };
    // Both ranges span 0 to 1 until resetRange sets them from the data.
    private final MutableBoundedInterval xRangeModel = new SimpleBoundedInterval(0, 1, 0, 1);
    private final MutableBoundedInterval yRangeModel = new SimpleBoundedInterval(0, 1, 0, 1);
    private final RubberBandSupport rubberBand = new RubberBandSupport();
    private final DefaultTreePlotTooltipRenderer<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font> tooltipRenderer = new DefaultTreePlotTooltipRenderer<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font>();
    private final ToolTipTreePlotRenderer<AbstractTreeMapNode, Integer, Integer, Color, Font> tooltip = new ToolTipTreePlotRenderer<AbstractTreeMapNode, Integer, Integer, Color, Font>();
    private final Headless<Color, Font> headless = new Headless<Color, Font>();
    private final CPColor<Color> background = new AwtColor(Color.WHITE);
    private final CPColor<Color> foreground = new AwtColor(Color.DARK_GRAY);

    public DefaultTreePlotView(DefaultTreeMapModel<Color, Font> treeMapModel) {
        this.model = new DefaultTreePlotModel<AbstractTreeMapNode, Integer, Integer, Color, Font>(treeMapModel, new AwtColorFactory(), new AwtFontFactory(), new SwingHelper());
        // The ranges are set once here from the fields selected at construction.
        resetRange(xRangeModel, model.getXVariable().getSelected());
        resetRange(yRangeModel, model.getYVariable().getSelected());
        canvas.setPreferredSize(new java.awt.Dimension(600, 400));
        new AbstractTreePlotController<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font>(this, new SwingFactory());
    }

    /**
     * The range of a field runs from its numeric minimum to its maximum.
     */
    private void resetRange(MutableBoundedInterval range, TreeMapField<AbstractTreeMapNode, Integer> field) {
        // Without a field or a numeric minimum, the range keeps its previous values.
        if (field != null && model.getNumericMin(field) != null) {
            double min = model.getNumericMin(field);
            // The maximum is kept above the minimum so the extent is never zero: a field whose
            // values are all 5 spans 5 to 5.000000001.
            double max = Math.max(model.getNumericMax(field), min + 1e-9);
            range.setMinMax(min, max);
            // The visible window is set to the whole range.
            range.setValue(min, max - min);
        }
    }

    void paint(Graphics2D g2) {
        TGraphics<Color, Font> g = new Java2DGraphics(g2);
        g.setFill(background);
        // The background is cleared before the X and Y check, so a plot without fields shows
        // blank.
        g.fill(new Rectangle(0, 0, canvas.getWidth(), canvas.getHeight()));
        TreeMapField x = model.getXVariable().getSelected();
        TreeMapField y = model.getYVariable().getSelected();
        if (x == null || y == null) {
            return;
        }
        // getShownNodes lists groups before leaves, so dots are painted over group circles.
        for (AbstractTreeMapNode node : getShownNodes()) {
            Shape shape = getRenderedShape(node);
            g.setFill(model.getColor(node));
            g.fill(shape);
            g.setStroke(foreground);
            g.setLineWidth(1.0);
            // A leaf is outlined by its dot and a group by its hull path mapped to the screen, not
            // by its circle.
            if (model.isLeaf(node)) {
                g.stroke(shape);
            } else {
                g.stroke(toScreen(model.getCH(node, x, y)));
            }
            // Highlighted nodes get a second, 2-pixel outline in the probing colour over the
            // normal one.
            if (model.getHighlighting().isSelected(node)) {
                g.setStroke(model.getTreeMapModel().getSettings().getProbingColor());
                g.setLineWidth(2.0);
                g.stroke(shape);
            }
        }
        AbstractTreeMapNode probed = model.getProbing().getSelected();
        if (probed != null && getRenderedShape(probed) != null) {
            // This first call passes no graphics and yields the tooltip's size; a null size means
            // nothing is drawn.
            Rectangle size = tooltip.drawToolTip(null, this, model, probed, TOOLTIP_WIDTH, 0, 0, false);
            if (size != null) {
                Rectangle bounds = toRectangle(getRenderedShape(probed));
                Graphics2D tooltipGraphics = (Graphics2D) g2.create();
                // The tooltip sits 4 pixels right of the node's bounds, top-aligned, clamped into
                // the canvas. With a 600-wide canvas, a 200-wide tooltip and bounds ending at 500,
                // x = min(400, 504) = 400.
                tooltipGraphics.translate(Math.max(0, Math.min(canvas.getWidth() - size.width, bounds.x + bounds.width + 4)), Math.max(0, Math.min(canvas.getHeight() - size.height, bounds.y)));
                TGraphics<Color, Font> t = new Java2DGraphics(tooltipGraphics);
                t.setFill(background);
                // The box is filled and outlined first, then the content is painted in the
                // translated coordinates from 0, 0.
                t.fill(size);
                t.setStroke(foreground);
                t.stroke(size);
                tooltip.paint(t, this, probed, TOOLTIP_WIDTH, 0, 0, null);
                tooltipGraphics.dispose();
            }
        }
        // The rubber band is drawn last, so it stays above the nodes and the tooltip.
        if (rubberBand.getRubberBand().isActive()) {
            g.setStroke(foreground);
            g.setLineWidth(1.0);
            g.stroke(rubberBand.getRubberBandScreen());
        }
    }

    private static Rectangle toRectangle(Shape shape) {
        // Bounds are truncated to whole pixels.
        return new Rectangle((int) shape.getBounds2D().getX(), (int) shape.getBounds2D().getY(), (int) shape.getBounds2D().getWidth(), (int) shape.getBounds2D().getHeight());
    }

    /**
     * The children of the current root that have a place: groups first, then leaves, in paint order.
     */
    private List<AbstractTreeMapNode> getShownNodes() {
        List<AbstractTreeMapNode> nodes = new ArrayList<AbstractTreeMapNode>();
        // Pass 0 collects groups and pass 1 leaves, which sets the paint order and, in reverse,
        // the hit-test order.
        for (int leaves = 0; leaves < 2; leaves++) {
            for (AbstractTreeMapNode child : model.getChildren(model.getCurrentRoot())) {
                // Children without a rendered shape, such as those with non-numeric values, are
                // left out.
                if (model.isLeaf(child) == (leaves == 1) && getRenderedShape(child) != null) {
                    nodes.add(child);
                }
            }
        }
        return nodes;
    }

    private GeneralPath toScreen(GeneralPath path) {
        GeneralPath screen = new GeneralPath();
        double[] coords = new double[6];
        for (PathIterator it = path.getPathIterator(); !it.isDone(); it.next()) {
            // Only the first point of each segment is mapped. Codes 0, 1 and 4 become move, line
            // and close; any other segment is dropped.
            int segment = it.currentSegment(coords);
            double sx = getXCoordinateAxis().worldToScreen(coords[0]);
            double sy = getYCoordinateAxis().worldToScreen(coords[1]);
            if (segment == 0) {
                screen.moveTo(sx, sy);
            } else if (segment == 1) {
                screen.lineTo(sx, sy);
            } else if (segment == 4) {
                screen.closePath();
            }
        }
        return screen;
    }

    public TreePlotModel<AbstractTreeMapNode, Integer, Integer, Color, Font> getModel() {
        return model;
    }

    /**
     * The shape of a child of the current root on the screen: a dot at its X and Y values sized by
     * its size for a leaf, its enclosing circle for a group; null when it has no place.
     */
    public Shape getRenderedShape(AbstractTreeMapNode node) {
        TreeMapField x = model.getXVariable().getSelected();
        TreeMapField y = model.getYVariable().getSelected();
        // Only direct children of the current root get a shape.
        if (node == null || x == null || y == null || model.getParent(node) != model.getCurrentRoot()) {
            return null;
        }
        if (model.isLeaf(node)) {
            Object valueX = model.getAggregateValue(node, x);
            Object valueY = model.getAggregateValue(node, y);
            // A String or null value leaves the leaf without a dot.
            if (!(valueX instanceof Number) || !(valueY instanceof Number)) {
                return null;
            }
            // The radius runs from 3 to 12 pixels by square root, so the area grows with size.
            // With a maximum of 100 and a size of 25, the radius is 3 + 9 * 0.5 = 7.5. A negative
            // size counts as 0.
            double radius = 3 + 9 * Math.sqrt(Math.max(0, model.getSize(node)) / model.getMaximumSize());
            double sx = getXCoordinateAxis().worldToScreen(((Number) valueX).doubleValue());
            double sy = getYCoordinateAxis().worldToScreen(((Number) valueY).doubleValue());
            return new Ellipse2D.Double(sx - radius, sy - radius, 2 * radius, 2 * radius);
        }
        Ellipse2D mec = model.getMEC(node, x, y);
        if (mec == null) {
            return null;
        }
        // The ellipse grows by 3 pixels on each side. A circle spanning screen x 100 to 200
        // becomes an ellipse at 97, 106 wide.
        double x0 = getXCoordinateAxis().worldToScreen(mec.getMinX());
        double x1 = getXCoordinateAxis().worldToScreen(mec.getMaxX());
        // The world maximum of Y maps to the top of the screen, since the Y axis runs from the
        // bottom up.
        double y0 = getYCoordinateAxis().worldToScreen(mec.getMaxY());
        double y1 = getYCoordinateAxis().worldToScreen(mec.getMinY());
        // A group of one point still shows as a small circle.
        return new Ellipse2D.Double(x0 - 3, y0 - 3, x1 - x0 + 6, y1 - y0 + 6);
    }

    public TreePlotTooltipRenderer<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font> getTooltipRenderer() {
        return tooltipRenderer;
    }

    public Headless<Color, Font> getHeadless() {
        return headless;
    }

    public void addKeyListener(CPCanvas.KeyListener listener) {
        canvas.addKeyListener(listener);
    }

    public void addMouseListener(CPCanvas.MouseListener listener) {
        canvas.addMouseListener(listener);
    }

    public void addMouseMotionListener(CPCanvas.MouseMotionListener listener) {
        canvas.addMouseMotionListener(listener);
    }

    public void addMouseWheelListener(CPCanvas.MouseWheelListener listener) {
        canvas.addMouseWheelListener(listener);
    }

    public void addContextMenuListener(CPCanvas.ContextMenuListener listener) {
        canvas.addContextMenuListener(listener);
    }

    /**
     * Makes the group under the point the current root.
     */
    public void drill(int x, int y) {
        // The top-most node under the point is taken; clicking a leaf does nothing.
        AbstractTreeMapNode node = getNode(new Point(x, y));
        if (node != null && !model.isLeaf(node)) {
            setCurrentRoot(node);
        }
    }

    /**
     * Drills into the child of the current root on the way to the probed node.
     */
    public void drillDown() {
        AbstractTreeMapNode node = model.getProbing().getSelected();
        // The loop climbs from the probed node to its ancestor that is a child of the current
        // root. It ends at null if no such ancestor exists.
        while (node != null && model.getParent(node) != model.getCurrentRoot()) {
            node = model.getParent(node);
        }
        if (node != null && !model.isLeaf(node)) {
            setCurrentRoot(node);
        }
    }

    public void drillUp() {
        // At the top of the tree the parent is null and nothing changes.
        AbstractTreeMapNode parent = model.getParent(model.getCurrentRoot());
        if (parent != null) {
            setCurrentRoot(parent);
        }
    }

    private void setCurrentRoot(AbstractTreeMapNode node) {
        model.setCurrentRoot(node);
        // Each change of root repaints at once, so shapes are recomputed for the new children.
        canvas.repaint();
    }

    public void zoomIn() {
        // Both ranges are zoomed by the same factor: 0.5 here and 2 in zoomOut.
        DefaultTreeMapView.zoomAboutCenter(xRangeModel, 0.5);
        DefaultTreeMapView.zoomAboutCenter(yRangeModel, 0.5);
        canvas.repaint();
    }

    public void zoomOut() {
        DefaultTreeMapView.zoomAboutCenter(xRangeModel, 2);
        DefaultTreeMapView.zoomAboutCenter(yRangeModel, 2);
        canvas.repaint();
    }

    public void zoom(double xStart, double xEnd, double yStart, double yEnd) {
        // Ends become start and extent: 2 to 5 gives start 2 and extent 3.
        xRangeModel.setValue(xStart, xEnd - xStart);
        yRangeModel.setValue(yStart, yEnd - yStart);
        canvas.repaint();
    }

    public JComponent getNativeComponent() {
        return canvas;
    }

    /**
     * The node painted on top at the point, or null.
     */
    public AbstractTreeMapNode getNode(Point point) {
        List<AbstractTreeMapNode> nodes = getShownNodes();
        // Searching from the end finds the node painted last, so a leaf wins over the group circle
        // beneath it.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            // The cast holds because getRenderedShape returns only ellipses or null, and shown
            // nodes never have null.
            if (((Ellipse2D) getRenderedShape(nodes.get(i))).contains(point.x, point.y)) {
                return nodes.get(i);
            }
        }
        return null;
    }

    public List<AbstractTreeMapNode> getNodes(Rectangle rectangle) {
        List<AbstractTreeMapNode> nodes = new ArrayList<AbstractTreeMapNode>();
        for (AbstractTreeMapNode node : getShownNodes()) {
            // Any overlap with the rectangle selects a node; full containment is not needed.
            if (((Ellipse2D) getRenderedShape(node)).intersects(rectangle)) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    public RubberBandSupport getRubberBand() {
        return rubberBand;
    }

    public MutableBoundedInterval getXRangeModel() {
        return xRangeModel;
    }

    public MutableBoundedInterval getYRangeModel() {
        return yRangeModel;
    }

    public CoordinateAxis getXCoordinateAxis() {
        // A new axis is built on each call, so it follows the current range and canvas width. With
        // width 600 the range maps onto 20 to 580.
        return new CoordinateAxis(xRangeModel.getStart(), xRangeModel.getStart() + xRangeModel.getExtent(), MARGIN, canvas.getWidth() - MARGIN);
    }

    public CoordinateAxis getYCoordinateAxis() {
        // The screen ends are swapped, so the range start maps to the bottom and larger values go
        // up.
        return new CoordinateAxis(yRangeModel.getStart(), yRangeModel.getStart() + yRangeModel.getExtent(), canvas.getHeight() - MARGIN, MARGIN);
    }
}
