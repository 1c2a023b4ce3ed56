/*
 * Lays out the children of a tree map node as proportional bars inside the parent's rectangular
 * bounds, rather than filling the whole area. Each child with a positive size gets one bar slot of
 * equal thickness, and the bar's length is scaled so the largest child spans the full extent of
 * the bounds. Children with zero or negative size get no shape and take no slot. Only rectangular
 * shapes are accepted.
 */
package com.zalrora;

import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;

/**
 * A proportional bar.
 *
 */
public class BarAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {
    public enum Orientation {
        Vertical,
        Horizontal
    }

    /**
     * Chooses the axis the slots run along: Vertical stacks bars top to bottom, growing rightward
     * from the left edge; Horizontal places them left to right, growing upward from the bottom
     * edge.
     */
    private final Orientation orientation;
    /**
     * Share of the bounds' extent along the slot axis that goes to gaps between bars rather than
     * to bars.
     */
    private final double marginProportion;

    /**
     * Defaults to no gaps and side-by-side bars.
     */
    public BarAlgorithm() {
        this(0.0, Orientation.Horizontal);
    }

    /**
     * Creates a new proportional bar algorithm with given margin proportion and orientation.
     *
     * @param marginProportion margin proportion, between 0 and 1.
     * @param orientation      orientation.
     */
    public BarAlgorithm(final double marginProportion, final Orientation orientation) {
        this.marginProportion = marginProportion;
        this.orientation = orientation;
    }

    @Override
    public Iterable<N> iterator(TreeMapModel<N, Row, Column, Color, Font> model, N root) {
        // Walks the model depth first from the given root.
        return model.depthFirstIterator(root);
    }

    @Override
    public boolean breadthFirstLayout(final Shape shape, final MutableTreeMapNode parent, final MutableTreeMapNode[] children, final double sumSizes, final int horizontalVanishingPoint, final int verticalVanishingPoint, final TreeMapWorker worker) {
        final Rectangle2D bounds2D = shape.getBounds2D();
        // maxSize sets the scale for every bar length, and count includes only positive sizes,
        // because only those children receive a slot.
        double maxSize = 0;
        int count = 0;
        for (final MutableTreeMapNode node : children) {
            if (node.getSize() > maxSize) {
                maxSize = node.getSize();
            }
            if (node.getSize() > 0.0) {
                count++;
            }
        }

        switch (orientation) {
            case Vertical: {
                final double margin = bounds2D.getHeight() * marginProportion / count;
                final double barSize = bounds2D.getHeight() * (1 - marginProportion) / count;

                // Starting half a margin in splits the spare gap evenly over both ends, so bars
                // sit centred in the bounds.
                double position = bounds2D.getMinY() + margin / 2.0;
                for (final MutableTreeMapNode node : children) {
                    if (node.getSize() > 0.0) {
                        // Bar length is scaled so the largest child spans the full width, starting
                        // at the bounds' left edge.
                        final double length = bounds2D.getWidth() * node.getSize() / maxSize;
                        node.setShape(new Rectangle2D.Double(bounds2D.getMinX(), position, length, barSize));
                        position += barSize + margin;
                    } else {
                        node.setShape(null);
                    }
                }
                break;
            }

            case Horizontal: {
                // Example with width 100, marginProportion 0.2 and 4 positive children: margin is
                // 5 and barSize is 20, so bars start at minX plus 2.5, 27.5, 52.5 and 77.5, and
                // the last one ends at 97.5.
                final double margin = bounds2D.getWidth() * marginProportion / count;
                final double barSize = bounds2D.getWidth() * (1 - marginProportion) / count;

                double position = bounds2D.getMinX() + margin / 2.0;
                for (final MutableTreeMapNode node : children) {
                    if (node.getSize() > 0.0) {
                        final double length = bounds2D.getHeight() * node.getSize() / maxSize;
                        // Subtracting length from maxY anchors each bar to the bottom edge so it
                        // grows upward.
                        node.setShape(new Rectangle2D.Double(position, bounds2D.getMaxY() - length, barSize, length));
                        position += barSize + margin;
                    } else {
                        node.setShape(null);
                    }
                }
                break;
            }
        }

        return false;
    }

    @Override
    public boolean isCompatible(final Shape shape) {
        return shape instanceof Rectangle2D;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Bar";
    }
}
