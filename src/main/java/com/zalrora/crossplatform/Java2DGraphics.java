/*
 * Implements the drawing surface on a Java2D Graphics2D. Shapes are converted with Shape.toAwt,
 * then filled or stroked in the colour set last. Labels are measured and painted either as plain
 * text split into lines with font metrics, or as HTML through a JLabel. save and restore keep a
 * stack of graphics copies, so calls must pair up. Fill and stroke colours live in fields rather
 * than in the graphics, so they outlast a restore. Clip and line width live in the current copy
 * and are undone by restore.
 */
package com.zalrora.crossplatform;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.labeling.EnhancedLabel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import javax.swing.JLabel;

/**
 * TGraphics over a Java2D Graphics2D.
 */
public class Java2DGraphics implements TGraphics<Color, Font> {
    /**
     * Holds the graphics that were current before each save; the top is the one restore returns
     * to.
     */
    private final Deque<Graphics2D> saved = new ArrayDeque<Graphics2D>();
    private Graphics2D g;
    /**
     * A null colour means the matching fill or stroke call draws nothing.
     */
    private Color fill;
    private Color stroke;

    public Java2DGraphics(Graphics2D g) {
        this.g = g;
        // Hints are set on the graphics passed in, so the copies made by save inherit them.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public void save() {
        saved.push(g);
        // Later clip and stroke changes go to the copy only, so restore drops them by disposing
        // it.
        g = (Graphics2D) g.create();
    }

    public void restore() {
        // A restore without a matching save fails when pop finds the stack empty.
        g.dispose();
        g = saved.pop();
    }

    public void clip(Shape shape) {
        g.clip(Shape.toAwt(shape));
    }

    public void setFill(CPColor<Color> color) {
        fill = color != null ? color.getNativeColor() : null;
    }

    public void fill(Shape shape) {
        if (fill != null) {
            g.setColor(fill);
            g.fill(Shape.toAwt(shape));
        }
    }

    public void setStroke(CPColor<Color> color) {
        stroke = color != null ? color.getNativeColor() : null;
    }

    public void setLineWidth(double width) {
        // The width stays on the current graphics for every later stroke until a restore drops the
        // copy.
        g.setStroke(new BasicStroke((float) width));
    }

    public void stroke(Shape shape) {
        if (stroke != null) {
            g.setColor(stroke);
            g.draw(Shape.toAwt(shape));
        }
    }

    public PreferredSize sizeLabel(final EnhancedLabel<Color, Font> label, final int width, final int height) {
        // Nothing is measured here: each call on the returned object reads the label's font and
        // text anew. fitTextInsideRectangle relies on this when it changes the font between calls.
        return new PreferredSize() {
            @Override
            public Dimension getPreferredSize() {
                int horizontal = label.getInsetLeft() + label.getInsetRight();
                int vertical = label.getInsetTop() + label.getInsetBottom();
                if (label.isHTML()) {
                    // HTML labels take the JLabel's own preferred size, so the width passed in
                    // does not wrap them.
                    java.awt.Dimension size = toJLabel(label).getPreferredSize();
                    return new Dimension(size.width + horizontal, size.height + vertical);
                }
                FontMetrics metrics = g.getFontMetrics(getFont(label));
                // Plain text wraps to the width left after the left and right insets.
                List<String> lines = getLines(label, metrics, width - horizontal);
                int lineWidth = 0;
                for (String line : lines) {
                    lineWidth = Math.max(lineWidth, metrics.stringWidth(line));
                }
                // For example, two lines with a metrics height of 15 and insets of 2 at top and
                // bottom give a height of 2 * 15 + 4 = 34.
                return new Dimension(lineWidth + horizontal, lines.size() * metrics.getHeight() + vertical);
            }

            @Override
            public double getPreferredHeight() {
                return getPreferredSize().height;
            }
        };
    }

    public double fitTextInsideRectangle(EnhancedLabel<Color, Font> label, PreferredSize preferredSize, CPFont<Font> font, Rectangle rectangle, double shareOfInitialSize, boolean expand) {
        CPFont<Font> initial = label.getFont();
        // Binary search of the largest size whose text fits, wrapped as the label renders it.
        double low = 1.0;
        // With expand the search may go above the given font size, up to the rectangle's height.
        double high = expand ? Math.max(font.getSize2D(), rectangle.height) : font.getSize2D();
        // The interval halves each pass, so from 1 to 12 it takes six passes to get below 0.25.
        while (high - low > 0.25) {
            double size = (low + high) / 2.0;
            label.setFont(font.deriveFontSize(size));
            Dimension d = preferredSize.getPreferredSize();
            // A size fits only when both width and height fit; then the lower bound moves up to
            // it.
            if (d.width <= rectangle.width && d.height <= rectangle.height) {
                low = size;
            } else {
                high = size;
            }
        }
        // The label gets its font back, so the search leaves it as it was.
        label.setFont(initial);
        // If no size fits, low stays 1.0. Otherwise, for example, low 10 with a share of 0.8
        // returns 8.
        return low * shareOfInitialSize;
    }

    public void paintLabel(EnhancedLabel<Color, Font> label, int x, int y, int width, int height) {
        // Clip, translation, font and colour are set on a copy, so none reach the caller's
        // graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.clipRect(x, y, width, height);
        int innerX = x + label.getInsetLeft();
        int innerY = y + label.getInsetTop();
        int innerWidth = width - label.getInsetLeft() - label.getInsetRight();
        int innerHeight = height - label.getInsetTop() - label.getInsetBottom();
        if (label.isHTML()) {
            JLabel component = toJLabel(label);
            // The JLabel needs bounds to align its text in, and the translation puts its origin at
            // the inner top-left corner.
            component.setBounds(0, 0, innerWidth, innerHeight);
            g2.translate(innerX, innerY);
            component.paint(g2);
        } else {
            g2.setFont(getFont(label));
            // Text without a foreground colour is drawn in black.
            g2.setColor(label.getForeground() != null ? label.getForeground().getNativeColor() : Color.BLACK);
            FontMetrics metrics = g2.getFontMetrics();
            List<String> lines = getLines(label, metrics, innerWidth);
            // Centring example: an inner height of 50 and text height of 30 start the first line
            // at innerY + 10.
            int textHeight = lines.size() * metrics.getHeight();
            // Vertical alignment: 1 top, 3 bottom, otherwise centred.
            int lineY = label.getVerticalAlignment() == 1 ? innerY : label.getVerticalAlignment() == 3 ? innerY + innerHeight - textHeight : innerY + (innerHeight - textHeight) / 2;
            for (String line : lines) {
                int lineWidth = metrics.stringWidth(line);
                // Horizontal alignment: 4 right, 0 centred, otherwise left.
                int lineX = label.getHorizontalAlignment() == 4 ? innerX + innerWidth - lineWidth : label.getHorizontalAlignment() == 0 ? innerX + (innerWidth - lineWidth) / 2 : innerX;
                // drawString places text by its baseline, so the ascent is added to the line's
                // top.
                g2.drawString(line, lineX, lineY + metrics.getAscent());
                lineY += metrics.getHeight();
            }
        }
        g2.dispose();
    }

    private Font getFont(EnhancedLabel<Color, Font> label) {
        // Falls back to the graphics' current font when the label has none.
        return label.getFont() != null ? label.getFont().getNativeFont() : g.getFont();
    }

    /**
     * The lines of the label: the whole text when clipped, or its words wrapped to the width.
     */
    private static List<String> getLines(EnhancedLabel<?, ?> label, FontMetrics metrics, int width) {
        String text = label.getText() != null ? label.getText() : "";
        // Any rendering other than WordWrap yields one line with the whole text.
        if (label.getRendering() != EnhancedLabel.Rendering.WordWrap) {
            return Collections.singletonList(text);
        }
        List<String> lines = new ArrayList<String>();
        String line = null;
        // Words are split on single spaces, so a run of spaces yields empty words. A word wider
        // than the width still gets a line of its own.
        for (String word : text.split(" ")) {
            if (line == null) {
                line = word;
            } else if (metrics.stringWidth(line + " " + word) <= width) {
                line = line + " " + word;
            } else {
                lines.add(line);
                line = word;
            }
        }
        // The last line is always added, so empty text gives one empty line.
        lines.add(line);
        return lines;
    }

    private JLabel toJLabel(EnhancedLabel<Color, Font> label) {
        String text = label.getText() != null ? label.getText() : "";
        // Text already starting with <html> is used as it is; any other text is wrapped in html
        // tags.
        JLabel component = new JLabel(text.startsWith("<html>") ? text : "<html>" + text + "</html>");
        component.setFont(getFont(label));
        if (label.getForeground() != null) {
            component.setForeground(label.getForeground().getNativeColor());
        }
        // The alignment codes go to the JLabel unchanged. They match SwingConstants: CENTER 0, TOP
        // 1, LEFT 2, BOTTOM 3, RIGHT 4.
        component.setHorizontalAlignment(label.getHorizontalAlignment());
        component.setVerticalAlignment(label.getVerticalAlignment());
        return component;
    }
}
