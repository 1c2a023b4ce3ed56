package com.zalrora;

import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;

/**
 * Mutable tree map node.
 *
 * @param <Column> the type that represents a column in a table
 */
public interface MutableTreeMapNode<N extends MutableTreeMapNode<N, Column, Color, Font>, Column, Color, Font> extends TreeMapNode<N, Column, Color, Font> {

    void setSize(double size);

    void setColor(CPColor<Color> color);

    /**
     * Sets the shape of the rectangle.
     *
     * @param shape The shape
     */
    void setShape(Shape shape);

    /**
     * Sets the shape of the rectangle when it is nested as a group node.
     *
     * @param nestedShape The shape
     */
    void setNestedShape(Shape nestedShape);
}
