package com.zalrora;

/**
 * Turns the events of a tree map view into actions on it.
 */
public interface TreeMapController<C, N, Row, Column, Color, Font> {

    void setView(TreeMapView<C, N, Row, Column, Color, Font> view);

    void setZoomingEnabled(boolean zoomingEnabled);

    boolean isZoomingEnabled();
}
