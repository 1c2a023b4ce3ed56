/*
 * Declares what a caller needs from a tree plot view and leaves the drawing to implementations.
 * The model and the shape rendered for each node serve hit tests and tooltips. A controller
 * registers key, mouse, wheel and context menu listeners, and acts through the drill and zoom
 * methods. The x and y range models and coordinate axes describe the visible window. The view is
 * generic over its native component type C, so the same contract fits different toolkits.
 */
package com.zalrora.treeplot;

import com.macrofocus.common.interval.MutableBoundedInterval;
import com.macrofocus.crossplatform.CPCanvas;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Shape;
import com.zalrora.CoordinateAxis;
import com.zalrora.RubberBandSupport;
import com.zalrora.crossplatform.Headless;

import java.util.List;

/**
 * A view that places the nodes of a tree plot model by two numeric fields.
 */
public interface TreePlotView<C, N, Row, Column, Color, Font> {

    TreePlotModel<N, Row, Column, Color, Font> getModel();

    Shape getRenderedShape(N node);

    TreePlotTooltipRenderer<C, N, Row, Column, Color, Font> getTooltipRenderer();

    Headless<Color, Font> getHeadless();

    void addKeyListener(CPCanvas.KeyListener listener);

    void addMouseListener(CPCanvas.MouseListener listener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener listener);

    void addMouseWheelListener(CPCanvas.MouseWheelListener listener);

    void addContextMenuListener(CPCanvas.ContextMenuListener listener);

    /**
     * Unlike drillDown and drillUp, this takes a position, so the caller passes the event
     * coordinates it received.
     */
    void drill(int x, int y);

    void drillDown();

    void drillUp();

    void zoomIn();

    void zoomOut();

    /**
     * Takes the start and end along x and then along y, while zoomIn and zoomOut take no extent at
     * all.
     */
    void zoom(double xStart, double xEnd, double yStart, double yEnd);

    C getNativeComponent();

    N getNode(Point point);

    List<N> getNodes(Rectangle rectangle);

    RubberBandSupport getRubberBand();

    MutableBoundedInterval getXRangeModel();

    MutableBoundedInterval getYRangeModel();

    CoordinateAxis getXCoordinateAxis();

    CoordinateAxis getYCoordinateAxis();
}
