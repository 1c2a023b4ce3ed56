/*
 * Lays out a tree map in one pass over the tree. The current root gets a rectangle at the origin
 * the size of the settings' dimension. A preorder walk then visits each node that has a shape and
 * children. For each one it asks the nesting of its group-by field's settings for an inner shape,
 * then hands that shape and the children, largest first, to the same settings' algorithm. The walk
 * reaches a parent before its children, so a child is only laid out further if it has a shape by
 * the time it is visited.
 */
package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lays a tree out: the current root fills the world rectangle given by the settings' dimension,
 * and each parent, in preorder, hands its nested shape on to its children with the algorithm of
 * the field that groups them.
 */
public class TreeMapWorker {

    @SuppressWarnings("unchecked")
    public <N, Row, Column, Color, Font> void layout(TreeMapModel<N, Row, Column, Color, Font> model) {
        N root = model.getCurrentRoot();
        Dimension dimension = model.getSettings().getDimension();
        ((MutableTreeMapNode) root).setShape(new Rectangle2D.Double(0, 0, dimension.getWidth(), dimension.getHeight()));

        for (N parent : model.preorderEnumeration(root)) {
            Shape shape = model.getShape(parent);
            // Nodes with no shape yet, and nodes without children, are skipped and have no nested
            // shape set.
            if (shape == null || model.hasNoChildren(parent)) {
                continue;
            }
            // Settings are looked up per parent by its own group-by field, so each level of the
            // tree can use its own nesting and algorithm.
            TreeMapFieldSettings<Color, Font> settings = model.getSettings().getFieldSettings(model.getGroupByField(parent));
            Shape nested = settings.getNesting().getNested(model, root, parent, shape);
            ((MutableTreeMapNode) parent).setNestedShape(nested);

            List<MutableTreeMapNode> children = new ArrayList<MutableTreeMapNode>();
            // The total is taken from the model's sizes before sorting and passed to the algorithm
            // alongside the children.
            double sumSizes = 0;
            for (N child : model.getChildren(parent)) {
                children.add((MutableTreeMapNode) child);
                sumSizes += model.getSize(child);
            }
            Collections.sort(children, new Comparator<MutableTreeMapNode>() {
                @Override
                public int compare(MutableTreeMapNode a, MutableTreeMapNode b) {
                    // Arguments are swapped to sort in descending order: sizes 2, 5, 3 come out as
                    // 5, 3, 2.
                    return Double.compare(b.getSize(), a.getSize());
                }
            });
            // The worker passes itself as the last argument, along with the ordering vanishing
            // points of the same field settings.
            settings.getAlgorithm().breadthFirstLayout(nested, (MutableTreeMapNode) parent, children.toArray(new MutableTreeMapNode[0]), sumSizes,
                    settings.getOrderingHorizontalVanishingPoint(), settings.getOrderingVerticalVanishingPoint(), this);
        }
    }
}
