/*
 * Declares the view of a treemap node used for layout and drawing, combining geometry, size and
 * color with the node's place in the grouping hierarchy; the self-referential N parameter lets the
 * field accessors return fields typed on the implementing node class.
 */
package com.zalrora;

import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;

public interface TreeMapNode<N extends TreeMapNode<N, Column, Color, Font>, Column, Color, Font> {

    public CPColor<Color> getColor();

    public double getSize();

    public Shape getShape();

    public Shape getNestedShape();

    public Rectangle2D getBounds();

    public int getLevel();

    public TreeMapField<N, Column> getGroupByField();

    public TreeMapField<N, Column> getChildrenGroupByField();

    public boolean hasNoChildren();

    public boolean isLeaf();

}
