/*
 * Holds the state shared by tree map nodes: the owning model, a parent link, a size, a colour, an
 * outer shape and a nested shape, each written from outside through plain setters. Subclasses
 * supply the row, the children and the node name. The level is derived by walking parent links,
 * and the bounds and string form come from the shape and the node name. Two helpers rescale a
 * numeric field's values through the model's minimum and maximum for that field.
 */
package com.zalrora;

import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;

/**
 * The state that every tree map node holds: its model, parent, size, colour and shapes.
 */
public abstract class AbstractTreeMapNode<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> implements MutableTreeMapNode<N, Column, Color, Font> {

    protected final TreeMapModel<N, Row, Column, Color, Font> model;

    /**
     * Null on the root; getLevel walks these links upwards until it reaches the null.
     */
    private N parent;

    private double size;

    private CPColor<Color> color;

    private Shape shape;

    private Shape nestedShape;

    protected AbstractTreeMapNode(TreeMapModel<N, Row, Column, Color, Font> model) {
        this.model = model;
    }

    public abstract Row getRow();

    public abstract int getChildCount();

    public abstract Iterable<N> getChildren();

    public abstract Iterable<N> getChildrenOfTypeParent();

    public abstract void add(N child);

    public abstract N findChild(Object nodeName);

    public abstract Object getNodeName();

    public N getParent() {
        return parent;
    }

    public void setParent(N parent) {
        this.parent = parent;
    }

    /**
     * The cast holds because N is bounded by this class, so every concrete node is an N.
     */
    @SuppressWarnings("unchecked")
    protected N getSelf() {
        return (N) this;
    }

    /**
     * Maps a value of a numeric field into [0, 1] with the field's minimum and maximum in the model.
     */
    protected Number worldToNormalized(Number value, TreeMapField<N, Column> field) {
        Double min = model.getNumericMin(field);
        Double max = model.getNumericMax(field);
        // Null in gives null out: a missing value, or a field whose bounds the model cannot give.
        if (value == null || min == null || max == null) {
            return null;
        }
        // Example with min 10 and max 30: value 20 gives (20 - 10) / 20 = 0.5. When max equals
        // min, the result is 0.0, which avoids a division by zero. Values outside the range are
        // not clamped.
        return max > min ? (value.doubleValue() - min) / (max - min) : 0.0;
    }

    /**
     * Maps a value of [0, 1] back to the range of a numeric field.
     */
    protected Number normalizedToWorld(double value, TreeMapField<N, Column> field) {
        // Precondition: the field must have numeric bounds in the model, because the returned
        // Double bounds are unboxed here.
        double min = model.getNumericMin(field);
        double max = model.getNumericMax(field);
        // With bounds 10 and 30, a value of 0.5 maps back to 10 + 0.5 * 20 = 20.
        return min + value * (max - min);
    }

    public CPColor<Color> getColor() {
        return color;
    }

    public void setColor(CPColor<Color> color) {
        this.color = color;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public Shape getNestedShape() {
        return nestedShape;
    }

    public void setNestedShape(Shape nestedShape) {
        this.nestedShape = nestedShape;
    }

    public Rectangle2D getBounds() {
        // Null until a layout has assigned a shape.
        return shape != null ? shape.getBounds2D() : null;
    }

    public int getLevel() {
        // Recursive: the root is at level 0 and each of its children at level 1.
        return parent != null ? parent.getLevel() + 1 : 0;
    }

    @Override
    public String toString() {
        // String.valueOf turns a null node name into the text "null" instead of throwing.
        return String.valueOf(getNodeName());
    }
}
