/*
 * Turns key, mouse, wheel and context-menu input on a tree plot view into mode switches, selection
 * and probing updates, drilling, and zoom or pan requests. setView registers one shared key
 * listener and one shared MouseHandler on the view. The handler keeps the press point, the last
 * event and a deferred node between press, drag and release. The current Mode decides whether a
 * drag selects, zooms or pans, and held keys can change it for a while. Zooming and panning both
 * compute new world ranges, clamp them to each axis's bounded interval, and call view.zoom only
 * when both ranges stay non-empty.
 */
package com.zalrora.treeplot;

import com.macrofocus.common.command.AbstractUICommand;
import com.macrofocus.common.interval.MutableBoundedInterval;
import com.macrofocus.crossplatform.CPCanvas;
import com.macrofocus.crossplatform.CPFactory;
import com.macrofocus.crossplatform.CPPopupMenu;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;

import java.util.List;

/**
 * Controller implementation
 *
 * @param <C>       canvas
 * @param <N>       node
 * @param <Row>     table row
 * @param <Column>  table column
 * @param <Color>   color
 * @param <Font>    font
 */
public class AbstractTreePlotController<C, N, Row, Column, Color, Font> implements
    TreePlotController<C, N, Row, Column, Color, Font> {

    /**
     * View
     */
    private TreePlotView<C, N, Row, Column, Color, Font> view;

    /**
     * Crossplatform canvas factory
     */
    private final CPFactory<C, ?, ?, ?> factory;

    /**
     * Interaction mode, one of Selection, Zooming, Panning or Drilling.
     */
    public enum Mode {
        Selection,
        Zooming,
        Panning,
        Drilling
    }

    /**
     * Current interaction mode, Selection by default
     */
    private Mode mode = Mode.Selection;

    /**
     * If this listener is enabled
     */
    private final boolean enabled = true;

    /**
     * Whether a popup trigger also selects the node under the cursor
     */
    private boolean popupSelects = false;

    private boolean active = true;

    private boolean pending = false;

    /**
     * Constructor
     */
    public AbstractTreePlotController(final TreePlotView<C, N, Row, Column, Color, Font> view,
                                      final CPFactory<C, ?, ?, ?> factory) {
        this.factory = factory;

        // The field view starts out null, so the first call always differs and attaches the
        // listeners; a null view leaves everything unregistered.
        setView(view);
    }


    /**
     * Attaches the listeners to the given view
     */
    @Override
    public void setView(final TreePlotView<C, N, Row, Column, Color, Font> view) {
        // Passing the view that is already set does nothing, so the listeners are not added to the
        // same view twice.
        if (this.view != view) {
            if (this.view != null) {
            }

            this.view = view;
            if (this.view != null) {
                this.view.addKeyListener(keyListener);
                this.view.addMouseListener(mouseHandler);
                this.view.addMouseMotionListener(mouseHandler);
                this.view.addMouseWheelListener(mouseHandler);
                // A new anonymous context-menu listener is created for each view, while
                // keyListener and mouseHandler are shared instances whose saved mode and press
                // state carry over from one view to the next.
                this.view.addContextMenuListener(new CPCanvas.ContextMenuListener() {
                    public void contextMenu(CPCanvas.ContextMenuEvent event) {
                        showContextMenu(event);
                    }
                });
            }
        }
    }

    /**
     * Shows the drill and zoom popup menu at the event location
     */
    private void showContextMenu(CPCanvas.ContextMenuEvent event) {
        final CPPopupMenu menu = factory.createPopupMenu();

        // The coordinates are captured as finals so that Drill down acts on the point where the
        // menu was opened, not where the menu item is later clicked.
        final int x = event.getX();
        final int y = event.getY();

        final AbstractUICommand drillDownCommand = new AbstractUICommand("Drill down") {
            public void execute(Object source) {
                view.drill(x, y);
            }

        };

        final AbstractUICommand drillUpCommand = new AbstractUICommand("Drill up") {
            public void execute(Object source) {
                view.drillUp();
            }
        };

        final AbstractUICommand zoomInCommand = new AbstractUICommand("Zoom in") {
            public void execute(Object source) {
                view.zoomIn();
            }
        };

        final AbstractUICommand zoomOutCommand = new AbstractUICommand("Zoom out") {
            public void execute(Object source) {
                view.zoomOut();
            }
        };

        menu.add(drillDownCommand);
        menu.add(drillUpCommand);
        menu.add(zoomInCommand);
        menu.add(zoomOutCommand);

        // The menu is placed at the same event coordinates, relative to the view's native
        // component.
        menu.show(view.getNativeComponent(), x, y);
    }

    /**
     * Mouse listener
     */
    private final MouseHandler mouseHandler = new MouseHandler();

    /**
     * Key listener
     */
    private final CPCanvas.KeyListener keyListener = new CPCanvas.KeyListener() {
        // Holds the mode that was active before the first mode key of the current hold; it is null
        // whenever no temporary mode is in effect.
        Mode savedMode;

        public void keyTyped(CPCanvas.KeyEvent event) {
        }

        public void keyPressed(CPCanvas.KeyEvent event) {
            if (event.getKeyCode() == 83/*KEY_S*/) { // Selection mode
                // Only the first mode key pressed saves the mode. With auto-repeat, or when
                // switching from S to Z while still holding a key, release restores the original
                // mode and not an intermediate one.
                if (savedMode == null) {
                    savedMode = mode;
                }
                mode = Mode.Selection;
            }
            if (event.getKeyCode() == 90/*KEY_Z*/) {    // Zoom mode
                if (savedMode == null) {
                    savedMode = mode;
                }
                mode = Mode.Zooming;
            }
            if (event.getKeyCode() == 80/*KEY_P*/ || event.getKeyCode() == 32/*KEY_SPACE*/) { // Panning mode
                if (savedMode == null) {
                    savedMode = mode;
                }
                mode = Mode.Panning;
            }
            // The drill and zoom keys act on every press, including repeats, and leave the mode
            // and savedMode alone.
            if (event.getKeyCode() == 40/*KEY_DOWN*/) { // Drill down
                view.drillDown();
            }
            if (event.getKeyCode() == 38/*KEY_UP*/) { // Drill up
                view.drillUp();
            }
            if (event.getKeyCode() == 34/*KEY_PAGEDOWN*/) {
                view.zoomIn();
            }
            if (event.getKeyCode() == 33/*KEY_PAGEUP*/) {
                view.zoomOut();
            }
        }

        // Any key release restores the saved mode, which makes S, Z and P/Space act as
        // hold-to-use temporary modes.
        public void keyReleased(CPCanvas.KeyEvent event) {
            if (savedMode != null) {
                mode = savedMode;
                savedMode = null;
            }
        }
    };

    /**
     * Zooms both axes by the given factor around the given center
     */
    private void zoomAround(final double factor, final Double xCenter, final Double yCenter) {
        // Both axes use the same factor. A positive factor widens the visible extent and a
        // negative one narrows it.
        final MutableBoundedInterval xRangeModel = view.getXRangeModel();
        final MutableBoundedInterval yRangeModel = view.getYRangeModel();

        // Each axis is computed on its own, so clamping on one axis never shifts the other.
        final ZoomRange xRange = new ZoomRange(factor, xCenter, xRangeModel).computeRange();
        final double xStart = xRange.getNewStart();
        final double xEnd = xRange.getNewEnd();

        final ZoomRange yRange = new ZoomRange(factor, yCenter, yRangeModel).computeRange();
        final double yStart = yRange.getNewStart();
        final double yEnd = yRange.getNewEnd();

        // The check is strict, so a collapsed range is never applied. For example, factor -1 gives
        // newExtent 0 and start equal to end, and the view is left unchanged.
        if (xStart < xEnd && yStart < yEnd) {
            view.zoom(xStart, xEnd, yStart, yEnd);
        }
    }

    /**
     * Helper class to compute new axis ranges.
     */
    private class ZoomRange {

        /**
         * Relative change in extent: 0.1 makes the range 10% wider and -0.1 makes it 10% narrower.
         */
        private double zoomFactor;

        /**
         * World coordinate that keeps its fractional position inside the range while zooming; null
         * means the start stays fixed.
         */
        private Double anchor;

        private MutableBoundedInterval interval;

        private double newStart;

        private double newEnd;

        /**
         * Constructor
         */
        public ZoomRange(final double zoomFactor, final Double anchor, final MutableBoundedInterval interval) {
            this.zoomFactor = zoomFactor;
            this.anchor = anchor;
            this.interval = interval;
        }

        public double getNewStart() {
            return this.newStart;
        }

        public double getNewEnd() {
            return this.newEnd;
        }

        /**
         * compute the new ranges that will be set
         */
        public ZoomRange computeRange() {
            // The results are stored in newStart and newEnd and read through the getters. The
            // method returns this so that it can be chained straight after the constructor.
            final double extent = this.interval.getExtent();
            // Example: extent 10 and factor 0.1 give newExtent 11; factor -0.5 gives 5.
            final double newExtent = extent + extent * this.zoomFactor;

            if (this.anchor != null) {
                // anchor at the mouse cursor
                this.newStart = this.anchor - newExtent * ((this.anchor - this.interval.getStart()) / extent);
                this.newEnd = this.anchor + newExtent * ((this.interval.getStart() + this.interval.getExtent() - this.anchor) / extent);
            } else {
                // zoom within view
                this.newStart = this.interval.getStart();
                this.newEnd = this.interval.getStart() + newExtent;
            }

            // The range is moved back inside the bounds instead of being cut, which keeps its
            // length. With minimum 0, the range [-0.5, 10.5] becomes [0, 11].
            if (this.newStart < this.interval.getMinimum()) {
                this.newEnd += this.interval.getMinimum() - this.newStart;
                this.newStart = this.interval.getMinimum();
            }
            if (this.newEnd > this.interval.getMaximum()) {
                this.newStart -= this.newEnd - this.interval.getMaximum();
                this.newEnd = this.interval.getMaximum();
            }

            // This final clamp only changes anything when newExtent is wider than the whole
            // bounded interval. With bounds 0 to 100, [0, 120] is first shifted to [-20, 100] and
            // then clamped to [0, 100].
            this.newStart = Math.max(this.interval.getMinimum(), this.newStart);
            this.newEnd = Math.min(this.interval.getMaximum(), this.newEnd);

            return this;
        }

    }

    /**
     * Mouse listener
     */
    private class MouseHandler implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener, CPCanvas.MouseWheelListener {

        /**
         * Last mouse event received
         */
        private CPCanvas.MouseEvent lastEvent;

        /**
         * Set when a plain left press lands on a node that is already selected. Narrowing the
         * selection to that node waits until release and is cancelled if a drag clears this field.
         */
        private N pressedNode = null;

        /**
         * Screen position where zooming starts
         */
        private Point zoomStart = null;

        /**
         * Represents the anchor point during panning
         */
        private Point anchorPoint = null;

        /**
         * On mousePressed, screen coordinates of this point are stored. They are used for rubberband selections.
         */
        private Point pressPoint = null;

        /**
         * Constructor
         */
        public MouseHandler() {
        }

        /**
         * mouse pointer has entered
         */
        public void mouseEntered(CPCanvas.MouseEvent event) {
            // Probing tracks the node under the pointer, separate from the persistent selection.
            view.getModel().getProbing().setSelected(view.getNode(new Point(event.getX(), event.getY())));
        }

        /**
         * mouse pointer has exited
         */
        public void mouseExited(CPCanvas.MouseEvent event) {
            view.getModel().getProbing().clearSelection();
        }

        /**
         * mouse button was pressed
         */
        public void mousePressed(CPCanvas.MouseEvent event) {
            // Recorded for every press, including popup triggers; rubber banding starts from this
            // point.
            pressPoint = new Point(event.getX(), event.getY());

            if (!event.isPopupTrigger()) {
                // A left double-click drills at the press point in every mode and skips the
                // mode-specific handling below.
                if (event.isLeftMouseButton() && event.getClickCount() > 1) {
                    view.drill(pressPoint.x, pressPoint.y);
                } else {
                    // Panning and Drilling do nothing on press; panning works from lastEvent,
                    // which is set at the end of this method.
                    switch (mode) {
                        case Selection:
                            if (event.isLeftMouseButton()) {

                                final N node = view.getNode(new Point(event.getX(), event.getY()));

                                pressedNode = null;

                                final boolean selected = view.getModel().getSelection().isSelected(node);

                                // Example: a plain click on an unselected node clears the
                                // selection and then selects that node. A click with the
                                // multiple-selection key toggles the node. A plain click on an
                                // already selected node keeps the group and defers the decision to
                                // release.
                                if (!selected && !event.isMultipleSelectionKey()) {
                                    // unselect others
                                    view.getModel().getSelection().clearSelection();
                                }

                                if (event.isMultipleSelectionKey()) {
                                    view.getModel().getSelection().setSelectedState(node, !selected);
                                } else if (!selected) {
                                    view.getModel().getSelection().setSelectedState(node, true);
                                } else {
                                    pressedNode = node;
                                }
                            }
                            break;

                        case Zooming:
                            zoomStart = pressPoint;
                            break;
                    }
                }
            }  else {
                // On a popup press the node under the cursor goes straight to setSelected, with no
                // null handling here, unlike selectNode used on release.
                if (popupSelects) {
                    final N node = view.getNode(new Point(event.getX(), event.getY()));
                    view.getModel().getSelection().setSelected(node);
                }
            }

            anchorPoint = pressPoint;
            // A non-null lastEvent marks a press in progress; mouseDragged needs it to compute
            // motion deltas.
            lastEvent = event;
        }

        public void mouseClicked(final CPCanvas.MouseEvent event) {
        }

        public void mouseReleased(final CPCanvas.MouseEvent event) {
            if (view != null) {
                // A popup release goes through selectNode, which clears the selection when no node
                // is under the cursor.
                if (event.isPopupTrigger()) {
                    if (popupSelects) {
                        final N node = view.getNode(new Point(event.getX(), event.getY()));
                        selectNode(node);
                    }
                } else {
                    // Completes a deferred click on an already selected node: the selection is
                    // replaced by that node alone.
                    if (pressedNode != null && event.isLeftMouseButton()) {
                        view.getModel().getSelection().clearSelection();
                        markSelected(pressedNode);

                        pressedNode = null;
                    }

                    if (zoomStart != null) {
                        if (event.isLeftMouseButton()) {
                        }

                        zoomStart = null;
                    }

                    // Called on every non-popup release, whether or not a rubber band was started.
                    view.getRubberBand().stopRubberBand();
                }

                // Cleared so that a later drag without a press is not measured against a stale
                // event.
                lastEvent = null;
            }
        }

        /**
         * Hovering updates probing only, never the selection.
         */
        public void mouseMoved(final CPCanvas.MouseEvent event) {
            view.getModel().getProbing().setSelected(view.getNode(new Point(event.getX(), event.getY())));
        }

        public void mouseDragged(final CPCanvas.MouseEvent event) {
            if (view != null && view.getModel() != null) {
                // The first drag event after a release only records lastEvent, so mode handling
                // starts with the following drag event.
                if (lastEvent != null) {
                    switch (mode) {
                        case Selection:
                            // user is holding left button and pressing ALT or SHIFT ---> rubber band selection
                            if (event.isLeftMouseButton()) {

                                // A left drag with Alt or Shift draws a rubber band; without
                                // either modifier, the nodes under the pointer are selected as it
                                // moves.
                                if (event.isAltKeyDown() || event.isShiftKeyDown()) {
                                    // Probing is cleared so that no hover highlight stays visible
                                    // while the band is being drawn.
                                    view.getModel().getProbing().clearSelection();

                                    // The band is started lazily from the press point, so its
                                    // corner is where the button went down and not where the
                                    // modifier was first held.
                                    if (!view.getRubberBand().getRubberBand().isActive()) {
                                        view.getRubberBand().startRubberBand(pressPoint.x, pressPoint.y);
                                    }

                                    view.getRubberBand().stretchRubberBand(event.getX(), event.getY());
                                    final Rectangle2D rubberBandScreen = view.getRubberBand().getRubberBandScreen();

                                    final Rectangle rectangle = new Rectangle((int) rubberBandScreen.getX(), (int) rubberBandScreen.getY(), (int) rubberBandScreen.getWidth(), (int) rubberBandScreen.getHeight());

                                    if (rectangle != null) {
                                        // Prepare selection
                                        final List<N> nodes = view.getNodes(rectangle);

                                        // Do not clear the previous
                                        if (event.isMultipleSelectionKey()) {
                                            selectNodes(nodes);
                                        } else {
                                            view.getModel().getSelection().setSelectedIterable(nodes);
                                        }

                                        // Clearing the deferred node stops the release from
                                        // collapsing the band selection to one node.
                                        pressedNode = null;
                                    }

                                } else {

                                    // Each motion event selects the node under the pointer, so
                                    // dragging across nodes selects them one after another.
                                    final N node = view.getNode(new Point(event.getX(), event.getY()));
                                    view.getModel().getProbing().setSelected(node);

                                    pressedNode = null;

                                    final boolean selected = view.getModel().getSelection() != null && view.getModel().getSelection().isSelected(node);

                                    if (!selected && !event.isMultipleSelectionKey()) {
                                        // unselect others
                                        view.getModel().getSelection().clearSelection();
                                    }

                                    // Unlike a press, the multiple-selection key always adds the
                                    // node here instead of toggling it, so passing over a node
                                    // several times does not flip it back and forth.
                                    if (event.isMultipleSelectionKey()) {
                                        view.getModel().getSelection().setSelectedState(node, true);
                                    } else if (!selected) {
                                        view.getModel().getSelection().setSelectedState(node, true);
                                    } else {
                                        pressedNode = node;
                                    }
                                }
                            }
                            break;

                        case Zooming:
                            if (event.isMiddleMouseButton()) {
                                // The vertical pixel delta divided by 100 is the zoom factor,
                                // anchored at the pointer's world position. Dragging down 10
                                // pixels gives 0.1 and widens the range by 10%; dragging up
                                // narrows it.
                                zoomAround((event.getY() - lastEvent.getY()) / 100.0, view.getXCoordinateAxis().screenToWorld(event.getX()), view.getYCoordinateAxis().screenToWorld(event.getY()));
                                this.zoomStart = null;
                            }
                            break;

                        case Panning:
                            if (event.isLeftMouseButton()) {

                                // scroll horizontal
                                final double xDiff = view.getXCoordinateAxis().screenToWorld(lastEvent.getX()) - view.getXCoordinateAxis().screenToWorld(event.getX());

                                // The x range comes from the axis's world min and max, while the y
                                // range below comes from the range model's start and extent.
                                double xStart = view.getXCoordinateAxis().getWorldMin() + xDiff;
                                double xEnd = view.getXCoordinateAxis().getWorldMax() + xDiff;

                                // scroll vertical
                                final MutableBoundedInterval yRangeModel = view.getYRangeModel();
                                final double yDiff = view.getYCoordinateAxis().screenToWorld(lastEvent.getY()) - view.getYCoordinateAxis().screenToWorld(event.getY());

                                double yStart = yRangeModel.getStart() + yDiff;
                                double yEnd = yStart + yRangeModel.getExtent();

                                // check bounds
                                if (xStart < view.getXRangeModel().getMinimum()) {
                                    xEnd += view.getXRangeModel().getMinimum() - xStart;
                                    xStart = view.getXRangeModel().getMinimum();
                                }

                                if (xEnd > view.getXRangeModel().getMaximum()) {
                                    xStart -= xEnd - view.getXRangeModel().getMaximum();
                                    xEnd = view.getXRangeModel().getMaximum();
                                }

                                xStart = Math.max(view.getXRangeModel().getMinimum(), xStart);
                                xEnd = Math.min(view.getXRangeModel().getMaximum(), xEnd);


                                if (yStart < view.getYRangeModel().getMinimum()) {
                                    yEnd += view.getYRangeModel().getMinimum() - yStart;
                                    yStart = view.getYRangeModel().getMinimum();
                                }

                                if (yEnd > view.getYRangeModel().getMaximum()) {
                                    yStart -= yEnd - view.getYRangeModel().getMaximum();
                                    yEnd = view.getYRangeModel().getMaximum();
                                }

                                yStart = Math.max(view.getYRangeModel().getMinimum(), yStart);
                                yEnd = Math.min(view.getYRangeModel().getMaximum(), yEnd);

                                // scroll view
                                if (xStart < xEnd && yStart < yEnd) {
                                    view.zoom(xStart, xEnd, yStart, yEnd);
                                }

                            }
                            break;
                    }

                }

                lastEvent = event;
            }
        }

        public void mouseWheelMoved(final CPCanvas.MouseWheelEvent event) {
            final int wheelRotation = event.getWheelRotation();
            // Each wheel notch changes the extent by 5% around the pointer. Rotation 1 gives
            // factor 0.05, a wider range; -1 gives -0.05, a narrower one. Larger rotations scale
            // the factor linearly.
            zoomAround(wheelRotation / 20.0, view.getXCoordinateAxis().screenToWorld(event.getX()), view.getYCoordinateAxis().screenToWorld(event.getY()));
        }

    }


    /**
     * View
     */
    public TreePlotView<C, N, Row, Column, Color, Font> getView() {
        return view;
    }

    /**
     * Replaces the whole selection with the single node; null clears the selection.
     */
    private void selectNode(N node) {
        if (node != null) {
            view.getModel().getSelection().setSelectedElements(new Object[]{node});
        } else {
            view.getModel().getSelection().clearSelection();
        }
    }

    /**
     * Adds the node without clearing others; callers that need a sole selection clear first.
     */
    private void markSelected(N node) {
        view.getModel().getSelection().setSelectedState(node, true);
    }

    /**
     * Adds every node in the list to the existing selection without removing any.
     */
    private void selectNodes(List<N> nodes) {
        view.getModel().getSelection().setSelectedIterableState(nodes, true);
    }
}
