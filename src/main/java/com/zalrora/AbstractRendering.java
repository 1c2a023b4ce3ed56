/*
 * Paints treemap nodes in one or two passes, two only when the height field is valid and numeric
 * or temporal. Pass 0 visits parents and all nodes in preorder. Any later pass visits only leaves,
 * sorted by screen position. Background labels and leaf labels are drawn only on the final pass.
 * Both use getRenderedShape, which shifts a leaf's rectangle up and left in proportion to its
 * height value, so labels follow the shifted shape.
 */
package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.labeling.EnhancedLabel;
import com.zalrora.crossplatform.PreferredSize;
import com.zalrora.crossplatform.TGraphics;
import com.zalrora.tagcloud.TextShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Abstract base class for the rendering methods.
 */
public abstract class AbstractRendering<C, N, Row, Column, Color, Font> implements Rendering<C, N, Row, Column, Color, Font> {

    protected static final float COLOR_SIMILARITY_THRESHOLD = 0.5f;

    /**
     * Returns 2 only when the height field is valid and numeric or temporal, otherwise 1.
     * getRenderedShape repeats the same test, so the shift it applies is only paired with a second
     * pass.
     */
    @Override
    public int getPasses(TreeMapModel<N, Row, Column, Color, Font> model) {
        TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
        if (!heightTreeMapField.isValid() || !(model.isNumericType(heightTreeMapField) || model.isTemporalType(heightTreeMapField))) {
            return 1;
        }
        return 2;
    }

    /**
     * Parents are listed only in pass 0, in preorder from the given root. Any later pass gets an
     * empty list, so parents are not painted again.
     */
    @Override
    public Iterable<N> getParentOrder(final TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass) {
        switch (pass) {
            case 0:
                return view.getModel().parentPreorderEnumeration(root);
            default:
                return Collections.emptyList();
        }
    }

    /**
     * Pass 0 yields every node in preorder. Any other pass collects only nodes without children
     * and sorts them by where they fall on screen.
     */
    @Override
    public Iterable<N> getOrder(final TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass) {
        switch (pass) {
            case 0:
                return view.getModel().preorderEnumeration(root);
            default:
                List<N> list = new ArrayList<N>();
                for (N n : view.getModel().preorderEnumeration(root)) {
                    if (view.getModel().hasNoChildren(n)) {
                        list.add(n);
                    }
                }
                // Orders leaves by the sum of their screen-centre x and y, each divided by the
                // settings width and height when a dimension is set, so both axes weigh equally.
                // Example: width 200, height 100, centres (100,20) and (40,60) give 0.5+0.2=0.7
                // and 0.2+0.6=0.8, so the first sorts earlier. Leaves with no screen shape sort
                // before those with one.
                Collections.sort(list, new Comparator<N>() {
                    @Override
                    public int compare(N o1, N o2) {
                        Shape s1 = view.worldToScreen(o1);
                        Shape s2 = view.worldToScreen(o2);
                        if (s1 != null) {
                            if (s2 != null) {
                                Dimension dimension = view.getModel().getSettings().getDimension();
                                if (dimension != null) {
                                    double w = dimension.getWidth();
                                    double h = dimension.getHeight();
                                    return Double.compare(s1.getBounds2D().getCenterX() / w + s1.getBounds2D().getCenterY() / h, s2.getBounds2D().getCenterX() / w + s2.getBounds2D().getCenterY() / h);
                                } else {
                                    return Double.compare(s1.getBounds2D().getCenterX() + s1.getBounds2D().getCenterY(), s2.getBounds2D().getCenterX() + s2.getBounds2D().getCenterY());
                                }
                            } else {
                                return 1;
                            }
                        } else if (s2 != null) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                return list;
        }
    }

    /**
     * Acts only in pass 0 on nodes with children. If the child level is past the displayed depth,
     * the algorithm cannot lay out this node's shape, or the algorithm colours parents, the node
     * is painted like a leaf. Otherwise its shape is filled with the nesting background, or the
     * view background when none is set.
     */
    @Override
    public void paintParent(final TGraphics<Color, Font> g, final TreeMapView<C, N, Row, Column, Color, Font> view, final N node, int pass, Rectangle b, final Shape shape) {
        TreeMapModel model = view.getModel();

        if (pass == 0 && !model.hasNoChildren(node)) {
            // Counts the level from the current root, so the root gives 0 and its children sit at
            // relativeLevel + 1, which is the level the depth setting is asked about.
            int relativeLevel = model.getLevel(node) - model.getLevel(model.getCurrentRoot());
            Algorithm algorithm = model.getSettings().getFieldSettings(model.getGroupByField(node)).getAlgorithm();
            if (!model.getSettings().getDepth().display(relativeLevel + 1) || !algorithm.isCompatible(model.getShape(node)) || algorithm.isColorParent()) {
                // The current root itself is never painted as a node here, even when the branch
                // above applies.
                if (model.getCurrentRoot() != node) {
                    paintNode(g, view, node, pass, b, shape);
                }
            } else {
                CPColor nestingBackground = getNestingBackground(node, model);
                if (nestingBackground != null) {
                    g.setFill(nestingBackground);
                } else {
                    g.setFill(view.getBackground());
                }
                g.fill(shape);
            }
        }

    }


    /**
     * Applies only to leaves when the height field is valid and numeric or temporal and its min
     * and max are known. In that case a rectangular shape is moved up and left by an offset that
     * grows with the value's position in the range. Every other case returns the shape unchanged.
     */
    @Override
    public Shape getRenderedShape(final TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapModel<N, Row, Column, Color, Font> model, N node, Shape shape) {
        if (node != null && model.hasNoChildren(node)) {
            TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
            if (heightTreeMapField.isValid() && (model.isNumericType(heightTreeMapField) || model.isTemporalType(heightTreeMapField))) {
                Double numericMin = model.getNumericMin(heightTreeMapField);
                Double numericMax = model.getNumericMax(heightTreeMapField);
                Object valueAt = model.getValueAt(node, (Column) heightTreeMapField.getIndex());
                if (valueAt != null && numericMax != null && numericMin != null) {
                    // Values that are neither Number nor Date count as 0; Dates use their
                    // millisecond time.
                    double value = 0;
                    if (valueAt instanceof Number) {
                        value = ((Number) valueAt).doubleValue();
                    }
                    if (valueAt instanceof Date) {
                        value = ((Date) valueAt).getTime();
                    }
                    double range = numericMax - numericMin;
                    // Weight is the value's fraction of the range: min 10, max 30, value 25 gives
                    // 0.75. Math.abs keeps it non-negative for values below min.
                    double weight = Math.abs((value - numericMin) / range);
                    // Non-rectangular shapes are returned unshifted even when the leaf has a
                    // height value.
                    if (shape instanceof Rectangle2D) {
                        Rectangle2D rectShape = (Rectangle2D) shape;
                        // The offset is negative: zoom times maximum height times the shorter side
                        // of the dimension times weight, truncated toward zero. Example: zoom 1,
                        // maximum height 0.1, dimension 400 by 300, weight 0.75 gives -22.5, cast
                        // to -22, so the rectangle moves 22 pixels left and 22 up.
                        int height = (int) (view.getZoomFactor() * -view.getModel().getSettings().getMaximumHeight() * Math.min(model.getSettings().getDimension().getWidth(), model.getSettings().getDimension().getHeight()) * weight);
                        RectangularTransform transform = new RectangularTransform();
                        transform.translate(height, height);
                        return transform.transform(rectShape);
                    }
                }
            }
        }
        return shape;
    }

    /**
     * Draws the background field's label inside each node on the final pass only, clipped to the
     * node's shape after the height shift.
     */
    @Override
    public void paintBackground(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle b, Shape shape) {
        if (pass != passes - 1) {
            return;
        }
        TreeMapModel model = view.getModel();

        shape = getRenderedShape(view, model, node, shape);

        // The integer inner box from toRectangle drives the size checks and vertical placement
        // below.
        final Rectangle rectangle = toRectangle(shape);

        // The save and restore pair bracket the clip. Every path through the block reaches the
        // restore at the end, so the clip never carries over to the next node.
        g.save();
        g.clip(shape);

        {
            TreeMapField backgroundTreeMapField = model.getSettings().getBackgroundTreeMapField();
            // Nodes 1 pixel wide or high get no label. The next check further needs a width over 5
            // and a height at least the font size.
            if (backgroundTreeMapField.isValid() && rectangle.width > 1 && rectangle.height > 1) {
                TreeMapFieldSettings fieldSettings = view.getModel().getSettings().getFieldSettings(backgroundTreeMapField);
                CPFont labelingFont = fieldSettings.getLabelingFont();

                if (rectangle.width > 5 && rectangle.height >= labelingFont.getSize2D()) {
                    EnhancedLabel label = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, backgroundTreeMapField, node, new Dimension(rectangle.width, rectangle.height));
                    PreferredSize rendererCache = g.sizeLabel(label, rectangle.width, rectangle.height);

                    int labelSpaceX = rectangle.width - label.getInsetRight() - label.getInsetLeft();
                    int labelSpaceY = rectangle.height - label.getInsetTop() - label.getInsetBottom();

                    CPColor labelingEffectColor = model.getSettings().getFieldSettings(backgroundTreeMapField).getLabelingEffectColor();
                    CPColor labelingForeground = model.getSettings().getFieldSettings(backgroundTreeMapField).getLabelingForeground();
                    CPColor color = model.getColor(node);
                    // The foreground is adjusted for contrast against the node colour only when
                    // there is no effect colour and both colours exist.
                    if (labelingForeground != null && labelingEffectColor == null && color != null) {
                        labelingForeground = model.getSettings().getFieldSettings(backgroundTreeMapField).getLabelingContrastEnhancement().adjustLabelColor(labelingForeground, color);
                    }
                    label.setFont(labelingFont);
                    label.setForeground(labelingForeground);
                    label.setBackground(labelingEffectColor);

                    Dimension preferredSize = rendererCache.getPreferredSize();
                    double newFontSize;
                    // With word wrap, the graphics fits the text into the inset area. Otherwise
                    // the scale is the smaller of width and height ratios between available space
                    // and preferred text size. Example: space 200x40, text 100x20, font 12 gives
                    // min(2,2)=2 and size 24. Either way the size never falls below the configured
                    // size.
                    if (fieldSettings.getLabelingRendering() == EnhancedLabel.Rendering.WordWrap) {
                        newFontSize = Math.max(labelingFont.getSize2D(), g.fitTextInsideRectangle(label, rendererCache, labelingFont, new Rectangle(0, 0, labelSpaceX, labelSpaceY), 0.9, true));
                    } else {
                        float scaleFactor = Math.min(((float) labelSpaceX / (float) (preferredSize.getWidth() - label.getInsetRight() - label.getInsetLeft())), (float) labelSpaceY / (float) (preferredSize.getHeight() - label.getInsetTop() - label.getInsetBottom()));
                        newFontSize = Math.max(labelingFont.getSize2D(), labelingFont.getSize2D() * scaleFactor * 1.0);
                    }

                    // newFontSize is at least the configured size, so this holds for any positive
                    // size and fails only when the computed size is NaN, which Math.max passes
                    // through.
                    if (newFontSize >= labelingFont.getSize2D() / 4) {
                        label.setFont(labelingFont.deriveFontSize(newFontSize));
                        if (fieldSettings.getLabelingRendering() != EnhancedLabel.Rendering.WordWrap) {
                            // Non-wrapped labels are refined once more from the new size through
                            // scaleFontToFit, which here may only grow the font.
                            label.setFont(scaleFontToFit(rectangle, labelingFont, label, rendererCache, newFontSize, false, true));
                        }
                        preferredSize = rendererCache.getPreferredSize();

                        // y is the top of the label band. Example: rectangle y 10, height 100,
                        // label height 30 gives 80 for bottom, 45 for centre and 10 for top. A
                        // label taller than the rectangle starts at its top, and any other
                        // alignment value leaves y at 0.
                        int y = 0;
                        // 3 = bottom, 0 = center, 1 = top
                        switch (model.getSettings().getFieldSettings(backgroundTreeMapField).getLabelingVerticalAlignment()) {
                            case 3:
                                if (rectangle.height > preferredSize.height) {
                                    y = rectangle.y + (rectangle.height - preferredSize.height);
                                } else {
                                    y = rectangle.y;
                                }
                                break;
                            case 0:
                                if (rectangle.height > preferredSize.height) {
                                    y = rectangle.y + (rectangle.height - preferredSize.height) / 2;
                                } else {
                                    y = rectangle.y;
                                }
                                break;
                            case 1:
                                y = rectangle.y;
                                break;
                        }

                        // The band starting at y with the label's height is narrowed to the part
                        // enclosed by the shape, and the label is painted there.
                        Rectangle rectangle1 = AbstractLabeling.findEnclosedRectangle(shape, y, preferredSize.height);
                        g.paintLabel(label, rectangle1.x, rectangle1.y, rectangle1.width, rectangle1.height);
                    }
                }
            }
        }

        g.restore();
    }

    @Override
    public CPColor<Color> getNestingBackground(N node, TreeMapModel<N, Row, Column, Color, Font> model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getNestingBackground();
    }

    /**
     * Rectangles map to their bounds truncated to integers. Other shapes get a box centred in
     * their bounds, each side divided by √2, which is the square inscribed in a circle filling the
     * bounds. Example: bounds 0,0,100,100 give a 70 by 70 box at 15,15.
     */
    private Rectangle toRectangle(Shape shape) {
        if (shape instanceof Rectangle2D) {
            Rectangle2D r = shape.getBounds2D();
            return new Rectangle((int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight());
        } else {
            Rectangle2D r = shape.getBounds2D();
            int w = (int) (r.getWidth() / Math.sqrt(2));
            int h = (int) (r.getHeight() / Math.sqrt(2));

            return new Rectangle((int) (r.getX() + (r.getWidth() - w) / 2), (int) (r.getY() + (r.getHeight() - h) / 2), w, h);
        }
    }

    /**
     * Sets the label to initialValue, reads pf's preferred size, and scales the size so the text
     * fills 90% of the bounds along the tighter axis. pf is read after setFont, so it must measure
     * the label's current font. A false bShrink keeps the result at or above initialValue, and a
     * false bExpand keeps it at or below. Example: bounds 200x50, initial 10, text 100x20 gives
     * min(20,25)*0.9=18.
     */
    public static <Color, Font> CPFont<Font> scaleFontToFit(Rectangle bounds, CPFont<Font> font, EnhancedLabel<Color, Font> elabel, PreferredSize pf, double initialValue, boolean bShrink, boolean bExpand) {
        elabel.setFont(font.deriveFontSize(initialValue));

        Dimension preferredSize = pf.getPreferredSize();
        double preferredWidth = preferredSize.getWidth() - elabel.getInsetLeft() - elabel.getInsetRight();
        double preferredHeight = preferredSize.getHeight() - elabel.getInsetTop() - elabel.getInsetBottom();
        double newFontSize = Math.min(((float) bounds.width * initialValue / (float) preferredWidth), (float) bounds.height * initialValue / (float) preferredHeight) * 0.90f; // 90%
        if (!bShrink) {
            newFontSize = Math.max(initialValue, newFontSize);
        }
        if (!bExpand) {
            newFontSize = Math.min(initialValue, newFontSize);
        }
        return font.deriveFontSize(newFontSize);
    }

    /**
     * Runs on the final pass only, for nodes with a parent. The algorithm is taken from the
     * parent's group-by field settings, or from the default settings when the parent has no
     * group-by field. Labels are painted when that algorithm supports leaf labels or resolves to
     * null.
     */
    @Override
    public void paintLabel(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle b, Shape shape) {
        if (pass != passes - 1) {
            return;
        }
        TreeMapModel model = view.getModel();
        N parent = (N) model.getParent(node);
        Algorithm algorithm;
        TreeMapField groupByField;
        if (parent != null) {
            groupByField = model.getGroupByField(parent);
            if (groupByField != null) {
                TreeMapFieldSettings fieldSettings = model.getSettings().getFieldSettings(groupByField);
                if (fieldSettings != null) {
                    algorithm = fieldSettings.getAlgorithm();
                } else {
                    algorithm = null;
                }
            } else {
                algorithm = model.getSettings().getDefaultFieldSettings().getAlgorithm();
            }

            if ((algorithm == null || algorithm.isRenderingLeafLabelsSupported())) {
                shape = getRenderedShape(view, model, node, shape);

                g.save();
                g.clip(shape);
                // b is replaced by the inner box of the shifted shape, so the bounds passed in are
                // not used for labeling.
                b = toRectangle(shape);

                // Labeling comes from the node's own group-by field settings, while the algorithm
                // check above used the parent's.
                model.getSettings().getFieldSettings(model.getGroupByField(node)).getLabeling().paintLeaf(g, shape, b, node, view);

                g.restore();
            }
        }

    }

    /**
     * Strokes the outline of non-root nodes with children when the box exceeds 1 pixel each way.
     * Nodes hidden by filter or search, text shapes, and a zero thickness are skipped. Thickness
     * and colour come from the node's group-by field settings.
     */
    @Override
    public void paintParentBorder(final TGraphics<Color, Font> g, N node, Rectangle rectangle, Shape shape, TreeMapModel<N, Row, Column, Color, Font> model) {
        if (rectangle.width > 1 && rectangle.height > 1) {
            if (!model.isRoot(node) && !model.hasNoChildren(node)) {
                if (model.getFilter().isFiltered(node)) {
                    return;
                }
                if (model.getSearch().isFiltered(node)) {
                    return;
                }
                float borderThickness = (float) model.getSettings().getFieldSettings(model.getGroupByField(node)).getBorderThickness();
                if (borderThickness > 0.0f && !(shape instanceof TextShape)) {
                    g.save();
                    g.setLineWidth(borderThickness);
                    g.setStroke(model.getSettings().getFieldSettings(model.getGroupByField(node)).getBorderColor());
                    g.stroke(shape);
                    g.restore();
                }
            }
        }
    }

    /**
     * Outlines, with a 2-pixel stroke in the probing colour, any non-root node not hidden by
     * filter or search that the highlighting selects while active.
     */
    @Override
    public void paintParentHighlight(final TGraphics<Color, Font> g, final TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle b, Shape shape) {
        TreeMapModel model = view.getModel();
        if (!model.isRoot(node) && !model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node)) {
            if (model.getHighlighting().isActive() && model.getHighlighting().isSelected(node)) {
                g.save();
                g.setLineWidth(2.0);
                g.setStroke(model.getSettings().getProbingColor());
                g.stroke(shape);
                g.restore();
            }
        }
    }
}
