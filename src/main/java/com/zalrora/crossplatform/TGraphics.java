/*
 * Declares the drawing operations the views paint through, generic in the native colour and font
 * types: saving and restoring state, clipping, filling and stroking shapes in separately set
 * colours, and measuring, fitting and painting labels.
 */
package com.zalrora.crossplatform;

import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.labeling.EnhancedLabel;

/**
 * The drawing surface of the views: shapes, colours and labels.
 */
public interface TGraphics<Color, Font> {

    void save();

    void restore();

    void clip(Shape shape);

    void setFill(CPColor<Color> color);

    void fill(Shape shape);

    void setStroke(CPColor<Color> color);

    void setLineWidth(double width);

    void stroke(Shape shape);

    PreferredSize sizeLabel(EnhancedLabel<Color, Font> label, int width, int height);

    double fitTextInsideRectangle(EnhancedLabel<Color, Font> label, PreferredSize preferredSize, CPFont<Font> font, Rectangle rectangle, double shareOfInitialSize, boolean expand);

    void paintLabel(EnhancedLabel<Color, Font> label, int x, int y, int width, int height);
}
