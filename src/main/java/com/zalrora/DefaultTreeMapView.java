/*
 * Shows a tree map model on a Swing canvas. On each repaint the worker lays the tree out at the
 * size stored in the settings, and the rendering then paints parents, leaves, borders and the
 * rubber band. Every node's world shape is mapped to the screen through the x and y range models.
 * The settings' dimension serves both as the world and as the layout size, so when the canvas is
 * resized, paint stores the new size and resets the viewport before laying out. Drilling changes
 * the model's current root and resets the viewport, zooming only changes the visible part of the
 * range models, and hit tests map screen points back to world coordinates through the same
 * transform.
 */
package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.common.interval.MutableBoundedInterval;
import com.macrofocus.common.interval.SimpleBoundedInterval;
import com.macrofocus.crossplatform.CPCanvas;
import com.macrofocus.crossplatform.swing.SwingCanvas;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.AwtColor;
import com.macrofocus.igraphics.CPColor;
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
 * Swing view of a tree map. The world is the canvas in pixels, y down like the screen; the range
 * models hold the visible part of it, which the screen transform maps onto the canvas.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DefaultTreeMapView implements TreeMapView<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font> {
    // Besides the tree, the model holds the settings whose dimension is the world size that
    // getSize, the range models and the layout all read.
    private final DefaultTreeMapModel<Color, Font> model;
    private final DefaultTreeMapLabelRenderer<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font> labelRenderer = new DefaultTreeMapLabelRenderer<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font>();
    // Only paintNode is overridden here: it fills the shape that getRenderedShape returns with the
    // model's colour for the node, and every other step keeps the behaviour of AbstractRendering.
    private final Rendering<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font> rendering = new AbstractRendering<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font>() {
        @Override
        public void paintNode(TGraphics<Color, Font> g, TreeMapView<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font> view, AbstractTreeMapNode node, int pass, Rectangle b, Shape shape) {
            g.setFill(view.getModel().getColor(node));
            g.fill(getRenderedShape(view, view.getModel(), node, shape));
        }
    };
    // Painting goes to a copy of the Swing Graphics made by create(), so fill, stroke and line
    // width set while painting stay on that copy.
    private final SwingCanvas canvas = new SwingCanvas() {
        @Override
        protected void paintComponent(Graphics g) {
            DefaultTreeMapView.this.paint(new Java2DGraphics((Graphics2D) g.create()));
        }
    };
    private final TreeMapWorker worker = new TreeMapWorker();
    // Each range model holds the world along one axis as its bounds and the visible part as start
    // and extent; both stay at zero until resetViewport runs in the constructor.
    private final MutableBoundedInterval xRangeModel = new SimpleBoundedInterval(0, 0, 0, 0);
    private final MutableBoundedInterval yRangeModel = new SimpleBoundedInterval(0, 0, 0, 0);
    private final RubberBandSupport rubberBand = new RubberBandSupport();
    private final CPColor<Color> background = new AwtColor(Color.WHITE);
    private final CPColor<Color> foreground = new AwtColor(Color.BLACK);
    // Only stored and returned here; the shown painting and hit tests do not read it.
    private boolean selectionMode;

    // The preferred size comes from the settings' dimension, so the model must carry a dimension
    // before the view is built; the controller made last is given this view and is not kept in a
    // field.
    public DefaultTreeMapView(DefaultTreeMapModel<Color, Font> model) {
        this.model = model;
        Dimension size = getSize();
        canvas.setPreferredSize(new java.awt.Dimension(size.width, size.height));
        resetViewport();
        new AbstractTreeMapController<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font>(this, new SwingFactory()) {
        };
    }

    // Sets both the bounds and the visible part to the whole world, so nothing is zoomed: a size
    // of 800 by 600 gives x 0 to 800 and y 0 to 600 for each.
    private void resetViewport() {
        Dimension size = getSize();
        xRangeModel.setMinMax(0, size.width);
        xRangeModel.setValue(0, size.width);
        yRangeModel.setMinMax(0, size.height);
        yRangeModel.setValue(0, size.height);
    }

    /**
     * Lays the tree out over the canvas and paints it: pass by pass, the parents, then the nodes
     * shown as leaves with their background and labels; then borders, highlights and the rubber
     * band.
     */
    void paint(TGraphics<Color, Font> g) {
        // A canvas with no area, for example one not yet laid out by Swing, has nothing to show,
        // so neither layout nor painting runs.
        if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return;
        }
        // A resized canvas becomes the new layout size, and the viewport is reset because the old
        // range models describe a world of the old size.
        if (canvas.getWidth() != getSize().width || canvas.getHeight() != getSize().height) {
            model.getSettings().setDimension(new Dimension(canvas.getWidth(), canvas.getHeight()));
            resetViewport();
        }
        // Layout runs on every paint and after the size check, so node shapes always match the
        // dimension the screen transform uses.
        worker.layout(model);

        g.setFill(background);
        g.fill(new Rectangle(0, 0, canvas.getWidth(), canvas.getHeight()));
        AbstractTreeMapNode root = model.getCurrentRoot();
        int passes = rendering.getPasses(model);
        // In each pass the parents are painted before the leaves, so the leaves lie on top of
        // their parents' fills.
        for (int pass = 0; pass < passes; pass++) {
            for (AbstractTreeMapNode parent : rendering.getParentOrder(this, root, pass)) {
                if (isShown(parent)) {
                    Shape shape = worldToScreen(parent);
                    rendering.paintParent(g, this, parent, pass, toRectangle(shape), shape);
                }
            }
            for (AbstractTreeMapNode node : rendering.getOrder(this, root, pass)) {
                // Only nodes drawn as leaves get a fill, background and label; b is the integer
                // bounds of the screen shape that is passed along with it.
                if (isShownAsLeaf(node)) {
                    Shape shape = worldToScreen(node);
                    Rectangle b = toRectangle(shape);
                    rendering.paintNode(g, this, node, pass, b, shape);
                    rendering.paintBackground(g, this, node, pass, passes, b, shape);
                    rendering.paintLabel(g, this, node, pass, passes, b, shape);
                }
            }
        }
        // Borders and highlights come after every pass so they lie over all node fills; the
        // current root is skipped, and the highlight is given the index of the last pass.
        for (AbstractTreeMapNode node : model.preorderEnumeration(root)) {
            if (node != root && isShown(node)) {
                Shape shape = worldToScreen(node);
                rendering.paintParentBorder(g, node, toRectangle(shape), shape, model);
                rendering.paintParentHighlight(g, this, node, passes - 1, toRectangle(shape), shape);
            }
        }
        // The band is stored in screen pixels, so it is stroked without going through the screen
        // transform, as a 1-pixel outline in the foreground colour.
        if (rubberBand.getRubberBand().isActive()) {
            g.setStroke(foreground);
            g.setLineWidth(1.0);
            g.stroke(rubberBand.getRubberBandScreen());
        }
    }

    // A node needs a laid-out shape and a level within the depth, counted from the current root:
    // with the root at level 2, a node at level 4 has relative level 2 and is shown only if the
    // depth maximum is at least 2.
    private boolean isShown(AbstractTreeMapNode node) {
        return node.getShape() != null && model.getSettings().getDepth().display(node.getLevel() - model.getCurrentRoot().getLevel());
    }

    /**
     * A true leaf, or a parent whose children lie below the depth shown.
     */
    private boolean isShownAsLeaf(AbstractTreeMapNode node) {
        // With the current root at level 0 and a depth maximum of 1, a level-1 parent whose
        // children sit at relative level 2 is drawn as a leaf; the current root itself is never
        // drawn as one.
        return node != model.getCurrentRoot() && isShown(node)
                && (node.hasNoChildren() || !model.getSettings().getDepth().display(node.getLevel() + 1 - model.getCurrentRoot().getLevel()));
    }

    // The cast drops the fraction of the origin and the size is rounded up: x 10.6 with width 20.2
    // gives x 10 with width 21, which still reaches past the true right edge at 30.8.
    private static Rectangle toRectangle(Shape shape) {
        Rectangle2D r = shape.getBounds2D();
        return new Rectangle((int) r.getX(), (int) r.getY(), (int) Math.ceil(r.getWidth()), (int) Math.ceil(r.getHeight()));
    }

    public DefaultTreeMapModel<Color, Font> getModel() {
        return model;
    }

    // Only Rectangle2D shapes are mapped; any other shape is returned unchanged, still in world
    // coordinates.
    public Shape worldToScreen(AbstractTreeMapNode node) {
        Shape shape = node.getShape();
        return shape instanceof Rectangle2D ? getScreenTransform().worldToScreen((Rectangle2D) shape) : shape;
    }

    public CPColor<Color> getBackground() {
        return background;
    }

    // World width over visible width: with a world 800 wide and an x extent of 200, the factor is
    // 4.
    public float getZoomFactor() {
        return (float) (getSize().getWidth() / xRangeModel.getExtent());
    }

    public TreeMapLabelRenderer<JComponent, AbstractTreeMapNode, Integer, Integer, Color, Font> getLabelRenderer() {
        return labelRenderer;
    }

    public Rectangle2D getViewport() {
        return new Rectangle2D.Double(xRangeModel.getStart(), yRangeModel.getStart(), xRangeModel.getExtent(), yRangeModel.getExtent());
    }

    public Rectangle2D getWorld() {
        return new Rectangle2D.Double(0, 0, getSize().getWidth(), getSize().getHeight());
    }

    /**
     * The size of the canvas in pixels, as the tree was last laid out.
     */
    public Dimension getSize() {
        return model.getSettings().getDimension();
    }

    // The animate flag is ignored, and the corners become a start and an extent: minX 100 and maxX
    // 300 give start 100 and extent 200.
    public void zoom(boolean animate, double minX, double maxX, double minY, double maxY) {
        xRangeModel.setValue(minX, maxX - minX);
        yRangeModel.setValue(minY, maxY - minY);
        canvas.repaint();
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
     * Makes the child of the current root under the point the current root, when it is a parent.
     */
    public void drill(int x, int y) {
        // Shapes are kept in world coordinates, so the point is mapped back before the test; the
        // first child with children that holds the point is drilled into, and a leaf under the
        // point does nothing.
        double worldX = getScreenTransform().getX().screenToWorld(x);
        double worldY = getScreenTransform().getY().screenToWorld(y);
        for (Object o : model.getCurrentRoot().getChildren()) {
            AbstractTreeMapNode child = (AbstractTreeMapNode) o;
            if (!child.hasNoChildren() && child.getShape() != null && child.getShape().getBounds2D().contains(worldX, worldY)) {
                setCurrentRoot(child);
                return;
            }
        }
    }

    /**
     * Drills into the child of the current root on the way to the probed node.
     */
    public void drillDown() {
        // Climbs from the probed node until its parent is the current root; if no ancestor is a
        // child of the current root, the climb ends when getParent gives null, and nothing
        // changes.
        AbstractTreeMapNode node = model.getProbing().getSelected();
        while (node != null && model.getParent(node) != model.getCurrentRoot()) {
            node = model.getParent(node);
        }
        if (node != null && !node.hasNoChildren()) {
            setCurrentRoot(node);
        }
    }

    public void drillUp() {
        AbstractTreeMapNode parent = model.getParent(model.getCurrentRoot());
        if (parent != null) {
            setCurrentRoot(parent);
        }
    }

    // The viewport is reset so the new root is shown unzoomed, and the repaint lays the tree out
    // again from that root.
    private void setCurrentRoot(AbstractTreeMapNode node) {
        model.setCurrentRoot(node);
        resetViewport();
        canvas.repaint();
    }

    public void zoomIn() {
        zoomAboutCenter(xRangeModel, 0.5);
        zoomAboutCenter(yRangeModel, 0.5);
        canvas.repaint();
    }

    public void zoomOut() {
        zoomAboutCenter(xRangeModel, 2);
        zoomAboutCenter(yRangeModel, 2);
        canvas.repaint();
    }

    /**
     * Scales the extent of an interval about its centre, keeping it inside its bounds.
     */
    public static void zoomAboutCenter(MutableBoundedInterval interval, double factor) {
        // The extent is capped at the full range and the start is clamped into the bounds. With
        // bounds 0 to 800 and start 200, extent 400, a factor of 2 gives extent 800 and start 0.
        // With start 0 and extent 800, a factor of 0.5 gives extent 400 and start 200, the centre
        // staying at 400.
        double extent = Math.min(interval.getMaximum() - interval.getMinimum(), interval.getExtent() * factor);
        double start = interval.getStart() + (interval.getExtent() - extent) / 2;
        interval.setValue(Math.max(interval.getMinimum(), Math.min(interval.getMaximum() - extent, start)), extent);
    }

    /**
     * The deepest shown node under the point, or null.
     */
    public AbstractTreeMapNode getNode(Point point) {
        // The search goes down one level at a time from the current root; when children overlap
        // the point, the last one in order wins. The descent stops at a node drawn as a leaf or
        // where no child holds the point, and the deepest hit is returned, or null if the point
        // lies under no child of the root.
        double x = getScreenTransform().getX().screenToWorld(point.x);
        double y = getScreenTransform().getY().screenToWorld(point.y);
        AbstractTreeMapNode found = null;
        AbstractTreeMapNode parent = model.getCurrentRoot();
        while (parent != null) {
            AbstractTreeMapNode hit = null;
            for (Object o : parent.getChildren()) {
                AbstractTreeMapNode child = (AbstractTreeMapNode) o;
                if (isShown(child) && child.getShape().getBounds2D().contains(x, y)) {
                    hit = child;
                }
            }
            if (hit != null) {
                found = hit;
            }
            parent = hit != null && !isShownAsLeaf(hit) ? hit : null;
        }
        return found;
    }

    /**
     * The nodes shown as leaves that meet the rectangle.
     */
    public List<AbstractTreeMapNode> getNodes(Rectangle rectangle) {
        List<AbstractTreeMapNode> nodes = new ArrayList<AbstractTreeMapNode>();
        for (AbstractTreeMapNode node : model.preorderEnumeration(model.getCurrentRoot())) {
            // The test uses screen bounds, so the rectangle must be in screen pixels, as the
            // rubber band's rectangle is.
            if (isShownAsLeaf(node) && worldToScreen(node).getBounds2D().intersects(rectangle)) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public RubberBandSupport getRubberBand() {
        return rubberBand;
    }

    // A new transform is built on every call from the current range models, matching on each axis
    // the visible world range from start to start plus extent with the screen range from 0 to the
    // canvas size.
    public ScreenTransform getScreenTransform() {
        return new ScreenTransform(new CoordinateAxis(xRangeModel.getStart(), xRangeModel.getStart() + xRangeModel.getExtent(), 0, getSize().getWidth()),
                new CoordinateAxis(yRangeModel.getStart(), yRangeModel.getStart() + yRangeModel.getExtent(), 0, getSize().getHeight()));
    }

    public JComponent getNativeComponent() {
        return canvas;
    }

    public MutableBoundedInterval getXRangeModel() {
        return xRangeModel;
    }

    public MutableBoundedInterval getYRangeModel() {
        return yRangeModel;
    }
}
