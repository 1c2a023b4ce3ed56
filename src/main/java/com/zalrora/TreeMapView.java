/*
 * Declares what controllers and renderers need from a view, generic over the native component and
 * node types. This covers the model, the world and viewport with the range models behind them, the
 * screen transform, hit tests, drilling, zooming, listener registration and the rubber band.
 */
package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.common.interval.MutableBoundedInterval;
import com.macrofocus.crossplatform.CPCanvas;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;

import java.util.List;

/**
 * A view that shows a tree map model, with its viewport, hit tests, drilling and zooming.
 */
public interface TreeMapView<C, N, Row, Column, Color, Font> {

    TreeMapModel<N, Row, Column, Color, Font> getModel();

    Shape worldToScreen(N node);

    CPColor<Color> getBackground();

    float getZoomFactor();

    TreeMapLabelRenderer<C, N, Row, Column, Color, Font> getLabelRenderer();

    Rectangle2D getViewport();

    Rectangle2D getWorld();

    Dimension getSize();

    /**
     * Takes the corners of the new visible part in world coordinates.
     */
    void zoom(boolean animate, double minX, double maxX, double minY, double maxY);

    void addKeyListener(CPCanvas.KeyListener listener);

    void addMouseListener(CPCanvas.MouseListener listener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener listener);

    void addMouseWheelListener(CPCanvas.MouseWheelListener listener);

    void addContextMenuListener(CPCanvas.ContextMenuListener listener);

    void drill(int x, int y);

    void drillDown();

    void drillUp();

    void zoomIn();

    void zoomOut();

    /**
     * The point is in screen pixels; DefaultTreeMapView maps it back to the world before testing
     * node shapes.
     */
    N getNode(Point point);

    /**
     * The rectangle is in screen pixels and is tested against nodes' screen bounds.
     */
    List<N> getNodes(Rectangle rectangle);

    void setSelectionMode(boolean selectionMode);

    boolean isSelectionMode();

    RubberBandSupport getRubberBand();

    ScreenTransform getScreenTransform();

    C getNativeComponent();

    MutableBoundedInterval getXRangeModel();

    MutableBoundedInterval getYRangeModel();
}
