/*
 * Turns mouse, wheel, key and context-menu input on a tree-map view into selection, hover probing,
 * drilling, panning and zooming. setView attaches one shared mouse-listener object, one key
 * listener and a context-menu callback to the view. From then on the handlers read the view's
 * model, screen transform and range models, and they write back through view.zoom, the drill calls
 * and the selection and probing models. The mode field is switched by holding S, Z, P or Space and
 * restored on key release, and it decides what a drag does. Zooming and panning each compute a new
 * range per axis and push it back inside the world bounds, and the result is applied only when
 * both axes keep a positive span.
 */
package com.zalrora;

import com.macrofocus.common.command.AbstractUICommand;
import com.macrofocus.crossplatform.CPCanvas;
import com.macrofocus.crossplatform.CPFactory;
import com.macrofocus.crossplatform.CPPopupMenu;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;

import java.util.List;

public abstract class AbstractTreeMapController<C, N, Row, Column, Color, Font> implements TreeMapController<C, N, Row, Column, Color, Font> {

    /**
     * The TreeMap view to which the controller receives the events.
     */
    private TreeMapView<C, N, Row, Column, Color, Font> view;

    /**
     * Component factory.
     */
    private final CPFactory<C, ?, ?, ?> factory;

    public AbstractTreeMapController(TreeMapView<C, N, Row, Column, Color, Font> view, CPFactory<C, ?, ?, ?> factory) {
        this.factory = factory;
        // The mouseListener and keyListener field initialisers have already run at this point, so
        // setView can register them. The view may be null, in which case nothing is registered.
        setView(view);
    }

    public static enum Mode {
        Selection,
        Zooming,
        Panning
    }

    /**
     * Only mouseDragged reads this field. Only the key listener changes it.
     */
    private Mode mode = Mode.Selection;

    private final boolean selectionEnabled = true;

    private final boolean probingEnabled = false;

    /**
     * When false, zoomAt returns without doing anything, which disables wheel and middle-drag
     * zooming. Panning and the zoomIn and zoomOut calls made from keys and the context menu do not
     * check this flag.
     */
    private boolean zoomingEnabled = true;

    /**
     * When true, zoomAt passes the zoom anchor through zoomingCenterFunction before the ranges are
     * computed.
     */
    private boolean centeredZoom = false;

    /**
     * zoom is a relative change of the viewport extent: each axis gets extent * (1 + zoom), so a
     * positive value zooms out and a negative one zooms in. x and y are the anchor in world
     * coordinates. They may be null only while centeredZoom is false, because the centered branch
     * unboxes them.
     */
    private void zoomAt(double zoom, Double x, Double y) {
        if (zoomingEnabled) {
            // Both rectangles are rebuilt from the range models on every call, so a zoom always
            // starts from the current state.
            final Rectangle2D viewport = view.getViewport(); // transformed
            // boundaries
            final Rectangle2D world = view.getWorld();

            // The anchor is normalised against the world bounds, reshaped by zoomingCenterFunction
            // and mapped back with the same bounds. A subclass can therefore move the anchor by
            // overriding only that function.
            if (centeredZoom) {
                final double newX = zoomingCenterFunction(toNormalized(x, world.getMinX(), world.getMaxX()));
                final double newY = zoomingCenterFunction(toNormalized(y, world.getMinY(), world.getMaxY()));

                x = fromNormalized(newX, world.getMinX(), world.getMaxX());
                y = fromNormalized(newY, world.getMinY(), world.getMaxY());
            }

            // X axis
            final AxisRange xRange = new AxisRange(zoom, x, viewport.getMinX(), viewport.getWidth(), world.getMinX(), world.getMaxX(), view.getSize().getWidth()).compute();
            final double aMinX = xRange.getLow();
            final double aMaxX = xRange.getHigh();

            // Y axis
            final AxisRange yRange = new AxisRange(zoom, y, viewport.getMinY(), viewport.getHeight(), world.getMinY(), world.getMaxY(), view.getSize().getHeight()).compute();
            final double aMinY = yRange.getLow();
            final double aMaxY = yRange.getHigh();

            // Update view
            if (aMinX < aMaxX && aMinY < aMaxY) {
                view.zoom(false, aMinX, aMaxX, aMinY, aMaxY);
            }
        }
    }

    /**
     * Maps [-1, 1] monotonically into (-1, 1) and pushes inner values outwards. For example, v =
     * 0.2 gives tanh(0.6) ≈ 0.537, and v = 1 gives tanh(3) ≈ 0.995.
     */
    protected double zoomingCenterFunction(final double v) {
        return Math.tanh(v * 3);
    }

    /**
     * Maps start to -1 and start + length to 1. For example, with start 0 and length 200, a value
     * of 50 gives 0.25 and then -0.5.
     */
    private double toNormalized(final double value, final double start, final double length) {
        double normalized = value - start; // translate from the range [min, max] to the range [0, max-min]
        normalized = normalized / length; // scale from the range [0, max-min] to the range [0, 1]
        normalized = normalized * 2 - 1; // scale from the range [0, 1] to the range [-1, 1]
        return normalized;
    }

    /**
     * Exact inverse of toNormalized for the same start and length. For example, -0.5 with start 0
     * and length 200 gives 0.25 and then 50.
     */
    private double fromNormalized(final double normalized, final double start, final double length) {
        double value = (normalized + 1) / 2; // scale from the range [-1, 1] to the range [0, 1]
        value = value * length; // scale from the range [0, 1] to the range [0, max-min]
        value = value + start; // translate from the range [0, max-min] to the range [min, max]
        return value;
    }

    /**
     * Each call with a non-null view adds all listeners again, including a new context-menu
     * listener. A null view only clears the reference, and the mouse handlers then ignore events
     * because they check view first.
     */
    @Override
    public void setView(TreeMapView<C, N, Row, Column, Color, Font> view) {
        this.view = view;
        if (view != null) {
            // The same object is registered for button, motion and wheel events, so lastEvent,
            // pressPoint and dragNode are shared across all three kinds.
            view.addKeyListener(keyListener);
            view.addMouseListener(mouseListener);
            view.addMouseMotionListener(mouseListener);
            view.addMouseWheelListener(mouseListener);
            view.addContextMenuListener(new CPCanvas.ContextMenuListener() {
                @Override
                public void contextMenu(CPCanvas.ContextMenuEvent event) {
                    showContextMenu(event);
                }
            });
        }
    }

    /**
     * One instance per controller, so its drag state carries over if setView is called again.
     */
    private final DefaultMouseListener mouseListener = new DefaultMouseListener();

    /**
     * A non-static inner class: it reads the controller's current view and mode on every event,
     * not copies taken at construction.
     */
    public class DefaultMouseListener implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener, CPCanvas.MouseWheelListener {

        /**
         * Tracks the last mouse event. Used to remember the delta movements in {@link #mouseDragged(CPCanvas.MouseEvent)}.
         */
        private CPCanvas.MouseEvent lastEvent;

        /**
         * Tracks the last node on which the user has pressed the mouse. If it has been declared (not null), the
         * object is currently selected.
         */
        private N dragNode = null;

        /**
         * Cleared on release and after each middle-button zoom step.
         */
        private Point zoomStart = null;

        private Point hoverPoint = null;

        /**
         * Tracks the point on which the user has pressed the mouse button.
         */
        private Point pressPoint = null;

        public void mouseClicked(CPCanvas.MouseEvent event) {
        }

        /**
         * A double press drills at the pointer. A single press on a node without the
         * multiple-selection key makes that node the only selection, unless it is already the only
         * selected node. For example, with A and B selected, a plain press on A leaves just A
         * selected. With the key held, the press toggles the node instead. A press on empty space
         * clears the selection.
         */
        public void mousePressed(CPCanvas.MouseEvent event) {
            if (view != null) {
                // Stored before any branch because mouseDragged uses it as the fixed corner of the
                // rubber band.
                pressPoint = new Point(event.getX(), event.getY());

                if (event.getClickCount() > 1) {
                    view.drill(pressPoint.x, pressPoint.y);
                } else {

                    final N node = view.getNode(new Point(event.getX(), event.getY()));
                    if (node != null) {
                        if (!event.isMultipleSelectionKey()) {
                            if (!view.getModel().getSelection().isSelected(node) || view.getModel().getSelection().getSelectedCount() > 1) {
                                view.getModel().getSelection().clearSelection();
                                view.getModel().getSelection().setSelected(node);
                                // Records whether this press selected, so the view knows which way
                                // the gesture toggles.
                                view.setSelectionMode(view.getModel().getSelection().isSelected(node));
                            }
                        } else {
                            // The mode becomes the opposite of the node's current state, and the
                            // node is then set to match it. The result is that a selected node is
                            // deselected and an unselected node is selected.
                            view.setSelectionMode(!view.getModel().getSelection().isSelected(node));
                            if (view.isSelectionMode()) {
                                view.getModel().getSelection().setSelectedState(node, true);
                            } else {
                                view.getModel().getSelection().setSelectedState(node, false);
                            }
                        }
                    } else {
                        view.getModel().getSelection().clearSelection();
                    }
                }
            }
        }

        /**
         * A popup-trigger release skips the drag cleanup but still resets lastEvent. A left
         * release after a drag that began on an already selected node reduces the selection to
         * that node.
         */
        public void mouseReleased(CPCanvas.MouseEvent event) {
            if (view != null) {
                if (!event.isPopupTrigger()) {

                    if (dragNode != null && event.isLeftMouseButton()) {
                        view.getModel().getSelection().clearSelection();
                        selectNode(dragNode);
                        dragNode = null;
                    }

                    if (zoomStart != null) {
                        if (event.isLeftMouseButton()) {
                        }

                        zoomStart = null;
                    }

                    view.getRubberBand().stopRubberBand();
                }
                // Without this reset, the first drag of the next gesture would compute pan and
                // zoom deltas from a stale point. Instead, that first event only seeds lastEvent.
                lastEvent = null;
            }
        }

        /**
         * The probed node may be null when the pointer enters over empty space.
         */
        public void mouseEntered(CPCanvas.MouseEvent event) {
            if (view != null && view.getModel() != null) {
                view.getModel().getProbing().setSelected(view.getNode(new Point(event.getX(), event.getY())));
            }
        }

        public void mouseExited(CPCanvas.MouseEvent event) {
            if (view != null && view.getModel() != null) {
                view.getModel().getProbing().clearSelection();
            }
        }

        /**
         * The first drag event after a release only records lastEvent. Each later event acts
         * according to the current mode, using the step from the previous event.
         */
        public void mouseDragged(CPCanvas.MouseEvent event) {
            if (view != null && view.getModel() != null) {
                if (lastEvent != null) {
                    switch (mode) {
                        case Selection:

                            if (selectionEnabled) {
                                if (event.isLeftMouseButton()) {
                                    // Alt or Shift switches the drag to rubber-band selection,
                                    // spanning from the press point to the pointer.
                                    if (event.isAltKeyDown() || event.isShiftKeyDown()) {
                                        view.getModel().getProbing().clearSelection();
                                        // The band is started once per gesture and stopped in
                                        // mouseReleased.
                                        if (!view.getRubberBand().getRubberBand().isActive()) {
                                            view.getRubberBand().startRubberBand(pressPoint.x, pressPoint.y);
                                        }
                                        view.getRubberBand().stretchRubberBand(event.getX(), event.getY());

                                        final Rectangle2D r2d = view.getRubberBand().getRubberBandScreen();
                                        // The screen rectangle is truncated to whole pixels before
                                        // the nodes inside it are looked up.
                                        final Rectangle r = new Rectangle((int) r2d.getX(), (int) r2d.getY(), (int) r2d.getWidth(), (int) r2d.getHeight());
                                        if (r != null) {
                                            final List nodes = view.getNodes(r);
                                            // With the multiple-selection key held, nodes inside
                                            // the band are added to the selection. Otherwise the
                                            // selection is replaced at every step, so shrinking
                                            // the band also deselects nodes.
                                            if (event.isMultipleSelectionKey()) {
                                                selectNodes(nodes);
                                            } else {
                                                view.getModel().getSelection().setSelectedIterable(nodes);
                                            }
                                            dragNode = null;
                                        }
                                    } else {
                                        // A plain left drag probes the node under the pointer. If
                                        // that node is unselected and no menu shortcut key is
                                        // held, the selection is cleared and the node is selected.
                                        // With the shortcut key held, the node is added. If the
                                        // node is already selected, it is kept as dragNode, so the
                                        // release narrows the selection to it.
                                        final N node = view.getNode(new Point(event.getX(), event.getY()));

                                        view.getModel().getProbing().setSelected(node);
                                        dragNode = null;

                                        // if this node is currently selected
                                        final boolean isSelected = view.getModel().getSelection() != null && view.getModel().getSelection().isSelected(node);
                                        if (!isSelected && !event.isMenuShortcutKeyDown()) {
                                            view.getModel().getSelection().clearSelection();
                                        }

                                        if (event.isMenuShortcutKeyDown()) {
                                            selectNode(node);
                                        } else {
                                            if (isSelected) {
                                                dragNode = node;
                                            } else {
                                                selectNode(node);
                                            }
                                        }

                                    }
                                }
                            }
                            break;

                        // The previous and current pointer positions are converted to world units,
                        // and the viewport shifts by their difference so the content follows the
                        // pointer. For example, if the last x maps to 30 and the current x to 25,
                        // d1 is 5 and the viewport moves +5.
                        case Panning:
                            if (event.isLeftMouseButton()) {
                                final Rectangle2D viewport = getViewport();

                                final Rectangle2D world = getWorld();

                                final double d1 = view.getScreenTransform().getX().screenToWorld(lastEvent.getX()) - view.getScreenTransform().getX().screenToWorld(event.getX());
                                double aMinX = viewport.getMinX() + d1;
                                double aMaxX = viewport.getMaxX() + d1;

                                final double d2 = view.getScreenTransform().getY().screenToWorld(lastEvent.getY()) - view.getScreenTransform().getY().screenToWorld(event.getY());
                                double aMinY = viewport.getMinY() + d2;
                                double aMaxY = viewport.getMaxY() + d2;

                                // Make sure that the new viewport is within
                                // the world
                                if (aMinX < world.getMinX()) {
                                    aMaxX = aMaxX + world.getMinX() - aMinX;
                                    aMinX = world.getMinX();
                                }
                                if (aMaxX > world.getMaxX()) {
                                    aMinX = aMinX - (aMaxX - world.getMaxX());
                                    aMaxX = world.getMaxX();
                                }
                                aMinX = Math.max(world.getMinX(), aMinX);
                                aMaxX = Math.min(world.getMaxX(), aMaxX);

                                if (aMinY < world.getMinY()) {
                                    aMaxY = aMaxY + world.getMinY() - aMinY;
                                    aMinY = world.getMinY();
                                }
                                if (aMaxY > world.getMaxY()) {
                                    aMinY = aMinY - (aMaxY - world.getMaxY());
                                    aMaxY = world.getMaxY();
                                }
                                aMinY = Math.max(world.getMinY(), aMinY);
                                aMaxY = Math.min(world.getMaxY(), aMaxY);

                                if (aMinX < aMaxX && aMinY < aMaxY) {
                                    view.zoom(false, aMinX, aMaxX, aMinY, aMaxY);
                                }
                            }
                            break;

                        case Zooming:
                            if (event.isMiddleMouseButton()) {
                                // A vertical drag of 100 pixels changes the extent by 100%,
                                // anchored at the pointer's world position. For example, dragging
                                // down 10 pixels gives zoom 0.1, which makes the extent 1.1 times
                                // larger; dragging up shrinks it.
                                zoomAt((event.getY() - lastEvent.getY()) / 100.0, view.getScreenTransform().getX().screenToWorld(event.getX()), view.getScreenTransform().getY().screenToWorld(event.getY()));
                                zoomStart = null;
                            }
                            break;
                    }
                }

                // Updated after every drag event, even when the mode did nothing, so all deltas
                // are per event rather than measured from the press.
                lastEvent = event;
            }
        }

        /**
         * Probing follows the pointer and is set to null over empty space.
         */
        public void mouseMoved(CPCanvas.MouseEvent event) {
            if (view != null && view.getModel() != null) {
                final N node = view.getNode(new Point(event.getX(), event.getY()));
                view.getModel().getProbing().setSelected(node);
            }
        }

        public void mouseWheelMoved(CPCanvas.MouseWheelEvent event) {
            if (view != null) {
                final int wheelRotation = event.getWheelRotation();
                // Each wheel step changes the extent by 5%, anchored at the pointer's world
                // position. For example, a rotation of 1 gives 0.05, turning an extent of 100 into
                // 105; a rotation of -1 turns it into 95.
                zoomAt(wheelRotation / 20.0, view.getScreenTransform().getX().screenToWorld(event.getX()), view.getScreenTransform().getY().screenToWorld(event.getY()));
            }
        }

        /**
         * Adds to the existing selection without clearing it first.
         */
        private void selectNode(N node) {
            view.getModel().getSelection().setSelectedState(node, true);
        }

        private void selectNodes(List<N> nodes) {
            view.getModel().getSelection().setSelectedIterableState(nodes, true);
        }

    }

    /**
     * A one-shot calculator for a single axis: build it, call compute() once, then read getLow and
     * getHigh.
     */
    private class AxisRange {

        /**
         * The factor by which this zoom can be changes
         */
        private final double zoomFactor;

        /**
         * The center for this zoom operation. This parameters maybe <code>null</code>, in which case the positions
         * on the axis are kept relative.
         */
        private final Double center;

        /**
         * The current start of the range, i.e. the start of the viewport
         */
        private final double start;

        /**
         * The current extent of the range. i.e. the size of the viewport
         */
        private final double extent;

        /**
         * The minimum value of the range
         */
        private final double minimum;

        /**
         * The maximum value of the range
         */
        private final double maximum;

        /**
         * The new start of the range (the low end of the new viewport)
         */
        private double low;

        /**
         * The new end of the range (the high end of the new viewport)
         */
        private double high;

        /**
         * The maximum extent of the range
         */
        private final double maxExtent;

        public AxisRange(double zoomFactor, Double center, double start, double extent, double minimum, double maximum, double maxExtent) {
            this.zoomFactor = zoomFactor;
            this.center = center;
            this.start = start;
            this.extent = extent;
            this.minimum = minimum;
            this.maximum = maximum;
            this.maxExtent = maxExtent;
        }

        public double getLow() {
            return low;
        }

        public double getHigh() {
            return high;
        }

        /**
         * Example: start 0, extent 100, center 40, zoomFactor 0.05, world [0, 100], with a cap
         * above 105. newExtent is 105, low is -2 and high is 103. Low is below the minimum, so the
         * range shifts to [0, 105]. High is then above the maximum, so it shifts to [-5, 100]. The
         * final clip gives [0, 100]. A zoomFactor of -1 or less gives an extent of zero or less,
         * so low >= high and zoomAt discards the result.
         */
        public AxisRange compute() {
            // Compute the new boundaries
            final double newExtent = Math.min(maxExtent, extent + extent * zoomFactor);
            if (center != null) {
                // The center keeps the same fraction of the range on each side. In the example,
                // 40% of the range lies below the center both before and after the zoom.
                low = center - newExtent * ((center - start) / extent);
                high = center + newExtent * ((start + extent - center) / extent);
            } else {
                // Without a center, the start stays fixed and only the high end moves.
                low = start;
                high = start + newExtent;
            }

            // Make sure that the viewport is within the limit and legal
            if (low < minimum) {
                high += minimum - low;
                low = minimum;
            }
            if (high > maximum) {
                low -= high - maximum;
                high = maximum;
            }

            low = Math.max(minimum, low);
            high = Math.min(maximum, high);
            return this;
        }
    };

    /**
     * S, Z, and P or Space set the mode while held. The mode that was active before the first of
     * these keys is saved and restored on release. The arrow and page keys drill and zoom through
     * the view, regardless of mode and of zoomingEnabled.
     */
    private final CPCanvas.KeyListener keyListener = new CPCanvas.KeyListener() {
        // Null whenever no mode key is held. Set only by the first mode key, so pressing several
        // mode keys still restores the original mode.
        Mode previousMode;

        public void keyTyped(CPCanvas.KeyEvent event) {
        }

        public void keyPressed(CPCanvas.KeyEvent event) {
            // S
            if (event.getKeyCode() == 83) {
                if (previousMode == null) {
                    previousMode = mode;
                }
                mode = Mode.Selection;
            }
            // Z
            if (event.getKeyCode() == 90) {
                if (previousMode == null) {
                    previousMode = mode;
                }
                mode = Mode.Zooming;
            }
            // P or Space
            if (event.getKeyCode() == 80 || event.getKeyCode() == 32) {
                if (previousMode == null) {
                    previousMode = mode;
                }
                mode = Mode.Panning;
            }

            // Down arrow
            if (event.getKeyCode() == 40) {
                view.drillDown();
            }
            // Up arrow
            if (event.getKeyCode() == 38) {
                view.drillUp();
            }
            // Page down
            if (event.getKeyCode() == 34) {
                view.zoomIn();
            }
            // Page up
            if (event.getKeyCode() == 33) {
                view.zoomOut();
            }

        }

        // Any key release restores the saved mode, not only the release of a mode key. For
        // example, while Space is held for Panning, pressing and releasing the Down arrow returns
        // the mode to what it was before Space.
        public void keyReleased(CPCanvas.KeyEvent event) {
            if (previousMode != null) {
                mode = previousMode;
                previousMode = null;
            }
        }

    };

    /**
     * A fresh menu with four commands is built on every request. The drill-down command captures x
     * and y, so it drills where the menu was opened, not where the item is clicked.
     */
    private void showContextMenu(CPCanvas.ContextMenuEvent event) {
        final CPPopupMenu menu = factory.createPopupMenu();
        final int x = event.getX();
        final int y = event.getY();

        final AbstractUICommand drillDown = new AbstractUICommand("Drill down") {
            public void execute(Object o) {
                view.drill(x, y);
            }
        };

        final AbstractUICommand drillUp = new AbstractUICommand("Drill up") {
            public void execute(Object o) {
                view.drillUp();
            }
        };

        final AbstractUICommand zoomIn = new AbstractUICommand("Zoom in") {
            public void execute(Object o) {
                view.zoomIn();
            }
        };

        final AbstractUICommand zoomOut = new AbstractUICommand("Zoom out") {
            public void execute(Object o) {
                view.zoomOut();
            }
        };

        menu.add(drillDown);
        menu.add(drillUp);
        menu.add(zoomIn);
        menu.add(zoomOut);
        // The menu is shown at the same view-relative position the event reported.
        menu.show(view.getNativeComponent(), x, y);
    }

    /**
     * Built from the start and extent of the two range models, in the same world units used by
     * panning and zoomAt.
     */
    public Rectangle2D getViewport() {
        return new Rectangle2D.Double(view.getXRangeModel().getStart(), view.getYRangeModel().getStart(), view.getXRangeModel().getExtent(), view.getYRangeModel().getExtent());
    }

    /**
     * Spans each range model from its minimum to its maximum. Panning and zoomAt use it as the
     * limit for the viewport.
     */
    public Rectangle2D getWorld() {
        return new Rectangle2D.Double(view.getXRangeModel().getMinimum(), view.getYRangeModel().getMinimum(), view.getXRangeModel().getMaximum() - view.getXRangeModel().getMinimum(), view.getYRangeModel().getMaximum() - view.getYRangeModel().getMinimum());
    }

    @Override
    public void setZoomingEnabled(boolean zoomingEnabled) {
        this.zoomingEnabled = zoomingEnabled;
    }

    @Override
    public boolean isZoomingEnabled() {
        return zoomingEnabled;
    }
}
