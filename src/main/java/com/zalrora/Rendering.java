/*
 * Declares the painting steps a view calls for each pass: how many passes a model needs, the order
 * of parents and nodes in a pass, and the painting of parents, nodes, their backgrounds, labels,
 * parent borders and highlights. DefaultTreeMapView.paint paints parents before nodes within each
 * pass and draws borders and highlights once all passes are done.
 */
package com.zalrora;

import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.zalrora.crossplatform.TGraphics;

/**
 * Paints the nodes of a tree map view, pass by pass.
 */
public interface Rendering<C, N, Row, Column, Color, Font> {

    /**
     * DefaultTreeMapView loops from pass 0 up to this count and gives the highlight step the count
     * minus one.
     */
    int getPasses(TreeMapModel<N, Row, Column, Color, Font> model);

    Iterable<N> getParentOrder(TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass);

    Iterable<N> getOrder(TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass);

    void paintParent(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle b, Shape shape);

    void paintNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle b, Shape shape);

    /**
     * The shape that gets filled for a node; DefaultTreeMapView fills it with the model's colour
     * for that node.
     */
    Shape getRenderedShape(TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapModel<N, Row, Column, Color, Font> model, N node, Shape shape);

    void paintBackground(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle b, Shape shape);

    CPColor<Color> getNestingBackground(N node, TreeMapModel<N, Row, Column, Color, Font> model);

    void paintLabel(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle b, Shape shape);

    void paintParentBorder(TGraphics<Color, Font> g, N node, Rectangle rectangle, Shape shape, TreeMapModel<N, Row, Column, Color, Font> model);

    void paintParentHighlight(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle b, Shape shape);
}
