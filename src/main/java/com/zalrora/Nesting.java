package com.zalrora;

import com.macrofocus.geom.Shape;

/**
 * Gives the part of a parent's shape in which its children are laid out.
 */
public interface Nesting<N, Row, Column, Color, Font> {

    /**
     * The result is the part of bounds in which the children of parent are placed.
     */
    Shape getNested(TreeMapModel<N, Row, Column, Color, Font> treeMapModel, N root, N parent, Shape bounds);
}
