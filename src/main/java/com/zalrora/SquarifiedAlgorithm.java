package com.zalrora;

import com.macrofocus.common.properties.MutableProperties;
import com.macrofocus.common.properties.MutableProperty;
import com.macrofocus.common.properties.SimpleProperties;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;

/**
 * Implementation of the Squarified Tree Maps algorithm.
 * A group is closed as soon as adding the next child would worsen its worst aspect ratio.
 */
public class SquarifiedAlgorithm extends AbstractAlgorithm {

    public static final String PROPERTY_DESIREDASPECTRATIO = "desiredAspectRatio";

    private final MutableProperties properties = new SimpleProperties();

    private final MutableProperty<Double> aspectRatioProperty = properties.createProperty(PROPERTY_DESIREDASPECTRATIO, 1.0);

    /**
     * Properties corresponding to the named properties.
     */
    @Override
    public MutableProperties getProperties() {
        return properties;
    }

    /**
     * Breadth-first (with respect to axis) algorithms for layout the children nodes.
     *
     * @param shape                    the shape of the parent.
     * @param parent                   the parent node.
     * @param children                 the children.
     * @param sumSize                  the size of the children.
     * @param horizontalVanishingPoint the horizontal vanishing point, or 0 to alternate after each group.
     * @param verticalVanishingPoint   the vertical vanishing point, or 0 to alternate after each group.
     * @param worker                   the tree map worker.
     * @return <tt>true</tt> if the algorithm continues laying out children; otherwise <tt>false</tt>.
     */
    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSize,
                                      int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        Rectangle2D rect = shape.getBounds2D();

        // A value of 0 means alternate after each group, starting at 4 and 3. Horizontal accepts
        // only 2 or 4 and vertical only 1 or 3, and any other value throws
        // IllegalArgumentException during layout.
        int horizontalPoint = horizontalVanishingPoint == 0 ? 4 : horizontalVanishingPoint;
        int verticalPoint = verticalVanishingPoint == 0 ? 3 : verticalVanishingPoint;

        // Converts weights to area. For a 200 by 100 rectangle and sumSize 50, each unit is 400. A
        // zero sumSize makes the factor infinite or NaN.
        double areaFactor = rect.getWidth() * rect.getHeight() / sumSize; // area factor for converting a node weight to an area.
        int start = 0; // the start of the current group
        int end; // the end of the current group

        while (start < children.length) { // Go through all children
            end = start; // Always start with the next node
            double groupArea = 0.0; // Area used by the current group
            // The threshold starts at infinity, so the first child of a group is always accepted.
            double groupThickness = Double.POSITIVE_INFINITY; // Worst aspect ratio penalty of the current group so far
            double childThickness = 0.0;
            // Lay to the right if the width of the current group is bigger than the height of the group times the desired ratio; otherwise lay down horizontal nodes.
            boolean laysToRight = rect.getWidth() > rect.getHeight() * aspectRatioProperty.getValue();
            double groupSize = laysToRight ? rect.getHeight() : rect.getWidth(); // The side length available for the group
            for (; end < children.length; end++) { // Include new children into the group as long as the aspect ratio does not get worse
                double childArea = children[end].getSize() * areaFactor;
                groupArea += childArea;
                // Thickness is group area over side length, so an area of 4000 on a 100-long side
                // is 40 thick.
                childThickness = groupArea / groupSize;

                // Compute the aspect ratio penalty for the new child and the first child of the group
                double childAspectRatioPenalty = computeAspectRatioPenalty(childArea, childThickness);
                // Only the first child and the newest child of the group are compared.
                double previousGroupThickness = computeAspectRatioPenalty(children[start].getSize() * areaFactor, childThickness);
                double worstPenalty = Double.isInfinite(previousGroupThickness) ? childAspectRatioPenalty : Math.max(previousGroupThickness, childAspectRatioPenalty);

                // The first child always fulfills the ratio conditions. If the next child makes it worse, abort without it
                if (worstPenalty > groupThickness) {
                    // The thickness is rolled back to the group without the rejected child, and
                    // end goes back to the last child included.
                    childThickness = (groupArea - childArea) / groupSize;
                    end--;
                    break;
                }
                // A NaN penalty, such as from zero thickness, leaves the threshold unchanged.
                if (!Double.isNaN(worstPenalty)) {
                    groupThickness = worstPenalty;
                }
            }

            // Check if we could layout the entire children array
            if (end == children.length) {
                // The loop ran past the array, so this makes end an inclusive index again.
                end--;
            }


            double x = rect.getX();
            double y = rect.getY();
            // Layout the children in this group
            for (int m = start; m <= end; m++) {
                double w;
                double h;
                // z is the child's length along the group side, its area divided by the group
                // thickness.
                double z = children[m].getSize() * areaFactor / childThickness;
                if (children[m].getSize() == 1.0) {
                    // Writes a line to standard error for any child whose size is exactly 1.0.
                    System.err.println(children[m] + ": " + z + ", " + children[m].getSize() + ", " + areaFactor + ", " + childThickness);
                }
                if (laysToRight) {
                    w = childThickness;
                    h = z;
                } else {
                    w = z;
                    h = childThickness;
                }
                if (!laysToRight) {
                    // Horizontal 2 anchors a row at the right edge and 4 at the left. Vertical 3
                    // anchors it at the top and 1 at the bottom.
                    switch (horizontalPoint) {
                        case 2:
                            switch (verticalPoint) {
                                case 3:
                                    children[m].setShape(new Rectangle2D.Double(x + rect.getWidth() - w, y, w, h));
                                    break;
                                case 1:
                                    children[m].setShape(new Rectangle2D.Double(x + rect.getWidth() - w, y + rect.getHeight() - h, w, h));
                                    break;
                                default:
                                    throw new IllegalArgumentException();

                            }
                            x -= w;
                            break;
                        case 4:
                            switch (verticalPoint) {
                                case 3:
                                    children[m].setShape(new Rectangle2D.Double(x, y, w, h));
                                    break;
                                case 1:
                                    children[m].setShape(new Rectangle2D.Double(x, y + rect.getHeight() - h, w, h));
                                    break;
                                default:
                                    throw new IllegalArgumentException();
                            }
                            x += w;
                            break;
                        default:
                            throw new IllegalArgumentException();

                    }

                } else {
                    switch (horizontalPoint) {
                        case 2:
                            children[m].setShape(new Rectangle2D.Double(x + rect.getWidth() - w, y, w, h));
                            break;
                        case 4:
                            children[m].setShape(new Rectangle2D.Double(x, y, w, h));
                            break;
                        default:
                            throw new IllegalArgumentException();

                    }
                    y += h;
                }
            }

            start = end + 1;

            // The remaining rectangle loses the group thickness on the side that was filled.
            // Math.max keeps the size from going negative.
            if (laysToRight) {
                switch (horizontalPoint) {
                    case 2:
                        rect = new Rectangle2D.Double(rect.getX(), rect.getY(), Math.max(0, rect.getWidth() - childThickness), rect.getHeight());
                        break;
                    case 4:
                        rect = new Rectangle2D.Double(rect.getX() + childThickness, rect.getY(), Math.max(0, rect.getWidth() - childThickness), rect.getHeight());
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                if (horizontalVanishingPoint == 0) {
                    horizontalPoint = (horizontalPoint == 2) ? 4 : 2;
                }
            } else {
                switch (verticalPoint) {
                    case 1:
                        rect = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), Math.max(0, rect.getHeight() - childThickness));
                        break;
                    case 3:
                        rect = new Rectangle2D.Double(rect.getX(), rect.getY() + childThickness, rect.getWidth(), Math.max(0, rect.getHeight() - childThickness));
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                if (verticalVanishingPoint == 0) {
                    verticalPoint = (verticalPoint == 3) ? 1 : 3;
                }
            }
        }


        // All children are placed here, so the caller is told not to continue.
        return false; // Do not continue to the next level
    }

    /**
     * Computes the aspect ratio penalty of a child relative to the desired aspect ratio.
     * @param childArea A child area.
     * @param maxChildHeight The thickness of the group.
     * @return The aspect ratio relative to the desired one, or the inverse of it if it is less than 1.
     */
    private double computeAspectRatioPenalty(double childArea, double maxChildHeight) {
        // The ratio is area over thickness squared times the desired ratio. With area 1600,
        // thickness 40 and ratio 1 the result is 1. Area 800 gives 0.5, which is inverted to a
        // penalty of 2, so the value is never below 1.
        double longestLevelAspectRatio = (childArea / ((maxChildHeight * maxChildHeight) * aspectRatioProperty.getValue()));
        return longestLevelAspectRatio < 1.0 ? 1.0 / longestLevelAspectRatio : longestLevelAspectRatio;
    }

    @Override
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    private static String getDisplayName() {
        return "Squarified";
    }

    public String toString() {
        return getDisplayName();
    }

}
