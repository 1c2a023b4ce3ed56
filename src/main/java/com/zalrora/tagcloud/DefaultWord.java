/*
 * Holds one word of a tag cloud: its text, weight and treemap node, plus a text outline built once
 * in the constructor, then shifted, scaled by the weight and optionally rotated. Placing a word
 * moves both a location point and a hierarchy of bounding boxes. Collision tests compare those
 * boxes, and words are ordered by size alone.
 */
package com.zalrora.tagcloud;

import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.igraphics.CPFont;
import com.zalrora.MutableTreeMapNode;

public class DefaultWord implements Word {
    private final String text;
    private final double size;
    private final MutableTreeMapNode treeMapNode;

    private final Point2d location = new Point2d();
    private final TextShape shape;
    private HierarchicalBoundingBoxes hierarchicalBoundingBoxes;

    public DefaultWord(TextShapeFactory textShapeFactory, String text, double size, MutableTreeMapNode treeMapNode, Orientation orientation, int nSubdivisions, CPFont font) {
        this.text = text;
        this.size = size;
        this.treeMapNode = treeMapNode;

        //is 40 the right size?
        font = font.deriveFontSize(40.0);
        // The outline is built at a fixed font size, so the word's own size only enters through
        // the later scaling step.
        TextShape textShape = textShapeFactory.createTextShape(text, font);

        Rectangle2D bounds2D = textShape.getBounds2D();

        // Shifts the outline left by half its bounds width and down by half its height before
        // scaling and rotation; e.g. bounds 100 wide and 30 high move it by (-50, 15).
        textShape = (TextShape) textShape.createTransformedShape(AffineTransform.getTranslateInstance(-bounds2D.getWidth() / 2.0, bounds2D.getHeight() / 2.0));

        // Scales uniformly by the word's size, so size 0.5 halves every coordinate, including the
        // earlier offset.
        textShape = (TextShape) textShape.createTransformedShape(AffineTransform.getScaleInstance(size, size));

        // Vertical words are turned a quarter turn (π/2 radians) after scaling.
        if (orientation == Orientation.Vertical) {
            textShape = (TextShape) textShape.createTransformedShape(AffineTransform.getRotateInstance(Math.PI / 2.0));
        }
        this.shape = textShape;
        // The boxes wrap the final oriented outline; nSubdivisions and 1.25 are passed through
        // unchanged.
        this.hierarchicalBoundingBoxes = new HierarchicalBoundingBoxes(this.shape, nSubdivisions, 1.25);
    }


    public boolean intersects(Word w) {
        // The cast requires the other word to be a DefaultWord; any other Word implementation
        // throws ClassCastException.
        final DefaultWord word = (DefaultWord) w;

        // Collision is decided only by the bounding-box hierarchies, which setLocation moves, not
        // by the stored outline.
        return hierarchicalBoundingBoxes.intersects(word.hierarchicalBoundingBoxes);
    }

    public double getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public MutableTreeMapNode getTreeMapNode() {
        return treeMapNode;
    }

    public int compareTo(Word otherWord) {
        final DefaultWord word = (DefaultWord) otherWord;

        // Orders words by ascending size, so equal sizes compare as 0 whatever their text.
        return new Double(size).compareTo(word.getSize());
    }

    public void setLocation(double xPos, double yPos) {
        // Location and boxes are updated together so the layout shape and collision tests agree on
        // position.
        this.location.set(xPos, yPos);
        this.hierarchicalBoundingBoxes.setTranslation(xPos, yPos);
    }

    public TextShape getShapeForLayout() {
        // Returns a new shape moved to the current location; the stored outline stays
        // untranslated.
        return (TextShape) this.shape.createTransformedShape(AffineTransform.getTranslateInstance(location.x, location.y));
    }

    public void setLocation(Point2d location) {
        this.setLocation(location.x, location.y);
    }

    @Override
    public String toString() {
        return "Word{" +
                "text='" + text + '\'' +
                ", size=" + size +
                ", child=" + treeMapNode +
                ", location=" + location +
                ", normedAndCenteredShape=" + this.shape +
                ", hierarchicalBoundingBoxes=" + hierarchicalBoundingBoxes +
                '}';
    }
}
