/*
 * Declares the label operations: reducing a node's shape, giving top and left spacing for a model,
 * painting a leaf's label within a grid rectangle, and giving the header spacing between a parent
 * and a group.
 */
package com.zalrora;

import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Shape;
import com.zalrora.crossplatform.TGraphics;

/**
 * Places and paints the labels of the nodes.
 */
public interface Labeling<N, Row, Column, Color, Font> {

    Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape shape, N node);

    double getTopSpace(TreeMapModel<N, Row, Column, Color, Font> model);

    double getLeftSpace(TreeMapModel<N, Row, Column, Color, Font> model);

    void paintLeaf(TGraphics<Color, Font> g, Shape shape, Rectangle grid, N node, TreeMapView view);

    double getTopHeaderSpacing(N parent, N group, TreeMapView view, TreeMapModel model);
}
