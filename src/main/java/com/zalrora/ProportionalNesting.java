package com.zalrora;

import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;

/**
 * Nesting that shrinks the rectangle of a parent node by a
 * percentage of its area.
 */
class ProportionalNesting<N, Row, Column, Color, Font> extends AbstractNesting<N, Row, Column, Color, Font> {

    public static enum Type {
        /**
         * Shrinks each side by the given percentage of the width or height.
         */
        Raw,

        /**
         * Keeps the aspect ratio of the parent rectangle however can lead to different border size
         * of the top, left, right, and bottom border.
         */
        KeepAspectRatio,

        /**
         * Keeps the border size on all four sides of the rectangle.
         */
        EqualBorderWidth

    }

    /**
     * The type is a final constant, so only the EqualBorderWidth branch runs.
     */
    private final static Type type = Type.EqualBorderWidth;

    @Override
    public Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape shape, N parent, double padding) {
        // The root and any shape that is not a rectangle are returned unchanged.
        if (model.isRoot(parent) || !(shape instanceof Rectangle2D)) return shape;

        Rectangle2D rect = (Rectangle2D) shape;

        // padding is a percentage, so 10 becomes 0.1.
        double p = padding / 100.0;

        switch (type) {
            case Raw: {
                double x_ = rect.getX() + rect.getWidth() * p;
                double y_ = rect.getY() + rect.getHeight() * p;
                // Each side loses p of the length, so the width loses 2p of it. A p of 0.5 or more
                // gives zero or negative sizes.
                double w_ = rect.getWidth() * (1.0 - 2.0 * p);
                double h_ = rect.getHeight() * (1.0 - 2.0 * p);
                return new Rectangle2D.Double(x_, y_, w_, h_);
            }
            case KeepAspectRatio: {
                double rect_area = rect.getWidth() * rect.getHeight();
                double target_area = (1.0 - p) * rect_area;
                // Both sides scale by the square root of 1 - p. For 100 by 50 at p = 0.1 the
                // factor is 0.9487, giving 94.87 by 47.43.
                double w_ = rect.getWidth() * Math.sqrt(target_area / rect_area);
                double h_ = rect.getHeight() * Math.sqrt(target_area / rect_area);
                double x_ = rect.getX() + (rect.getWidth() - w_) / 2.0;
                double y_ = rect.getY() + (rect.getHeight() - h_) / 2.0;

                Rectangle2D.Double rect2 = new Rectangle2D.Double(x_, y_, w_, h_);

                assert Math.round(rect2.getWidth() * rect2.getHeight()) == Math.round(target_area) : rect2.getWidth() * rect2.getHeight() + "!=" + target_area;

                return rect2;
            }
            case EqualBorderWidth: {
                double rect_area = rect.getWidth() * rect.getHeight();
                double target_area = (1.0 - p) * rect_area;
                double a = rect.getWidth();
                double b = rect.getHeight();
                // Solve (a - 2x) * (b - 2x) = target_area
                double x = (-Math.sqrt(4.0 * target_area + b * b - 2.0 * b * a + a * a) + b + a) / 4.0;
                Rectangle2D.Double rect2 = new Rectangle2D.Double(rect.getX() + x, rect.getY() + x, rect.getWidth() - 2.0 * x, rect.getHeight() - 2.0 * x);

                assert Math.round(rect2.getWidth() * rect2.getHeight()) == Math.round(target_area) : rect2.getWidth() * rect2.getHeight() + "!=" + target_area;

                return rect2;
            }
            default:
                return shape;
        }
    }

    public String toString() {
        return "Proportional";
    }


}
