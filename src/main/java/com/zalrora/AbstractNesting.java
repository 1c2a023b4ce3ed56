/*
 * Computes the inner area in which a tree map parent's children are placed. For a non-root parent
 * whose field algorithm contains children, a subclass shrinks the bounds by the nesting amount,
 * then the result is clipped to what the labeling leaves. Other cases keep the full bounds.
 */
package com.zalrora;

import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;

public abstract class AbstractNesting<N, Row, Column, Color, Font> implements Nesting<N, Row, Column, Color, Font> {

    /**
     * getNested calls this only when the parent's algorithm contains its children, passing the
     * field's nesting amount.
     */
    public abstract Shape subtract(TreeMapModel<N, Row, Column, Color, Font> treeMapModel, Shape bounds, N parent, double nestingAmount);

    @Override
    public Shape getNested(TreeMapModel<N, Row, Column, Color, Font> treeMapModel, N root, N parent, Shape bounds) {
        // Identity comparison: only the exact root object skips nesting.
        if (parent != root) {
            TreeMapFieldSettings settings = treeMapModel.getSettings().getFieldSettings(treeMapModel.getGroupByField(parent));

            Shape subtract;
            if (settings.getAlgorithm().isChildContained()) {
                subtract = subtract(treeMapModel, bounds, parent, settings.getNestingAmount());
            } else {
                subtract = bounds;
            }

            if (settings.getAlgorithm().isChildContained()) {
                Shape labelingShape = settings.getLabeling().subtract(treeMapModel, bounds, parent);
                // Intersect the nested area with the area left over by the labeling
                if (labelingShape != subtract && labelingShape instanceof Rectangle2D && subtract instanceof Rectangle2D) {
                    Rectangle2D result = (Rectangle2D) subtract;
                    Rectangle2D labelingRect = (Rectangle2D) labelingShape;
                    // Max of the minima and min of the maxima give the overlap, e.g. x ranges
                    // 0–100 and 10–80 give 10–80.
                    double minX = Math.max(result.getMinX(), labelingRect.getMinX());
                    double minY = Math.max(result.getMinY(), labelingRect.getMinY());
                    double maxX = Math.min(result.getMaxX(), labelingRect.getMaxX());
                    double maxY = Math.min(result.getMaxY(), labelingRect.getMaxY());

                    subtract = new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
                }
            }

            return subtract;
        }

        return bounds;
    }
}
