package com.zalrora;

import com.macrofocus.geom.Shape;

/**
 * Lays the children of a parent out inside the parent's shape.
 */
public interface Algorithm<N, Row, Column, Color, Font> {

    boolean isChildContained();

    boolean isCompatible(Shape shape);

    boolean isColorParent();

    boolean isRenderingLeafLabelsSupported();

    /**
     * The sum of the children's sizes is passed in, not computed from the array.
     */
    boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker);
}
