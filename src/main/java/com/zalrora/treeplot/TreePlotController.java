package com.zalrora.treeplot;

/**
 * Turns the events of a tree plot view into actions on it.
 */
public interface TreePlotController<C, N, Row, Column, Color, Font> {

    /**
     * Gives the controller the view whose events it turns into actions.
     */
    void setView(TreePlotView<C, N, Row, Column, Color, Font> view);
}
