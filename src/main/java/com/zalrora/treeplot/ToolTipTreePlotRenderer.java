/*
 * Draws a node's tooltip as a stack of lines, one per valid field in the settings' tooltip field
 * list. drawToolTip makes two passes over the same fields. The first gets each line's label from
 * the view's tooltip renderer and sums the measured heights. The second fetches and measures each
 * label again, then paints an optional plain-font "name: " caption followed by the bold value at
 * increasing y. It returns the tooltip bounds, or null when no fields are configured or the total
 * height is zero; with doPaint false it only measures.
 */
package com.zalrora.treeplot;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.labeling.EnhancedLabel;
import com.zalrora.DefaultTreeMapTooltipRenderer;
import com.zalrora.TreeMapField;
import com.zalrora.crossplatform.PreferredSize;
import com.zalrora.crossplatform.TGraphics;

import java.util.concurrent.Future;

import javax.swing.JComponent;

/**
 * TreePlot's tooltip.
 */
public class ToolTipTreePlotRenderer<N, Row, Column, Color, Font> {

    /**
     * This label is used only for the "name: " captions, separate from the value labels that the
     * view's renderer returns.
     */
    final EnhancedLabel<Color, Font> label = new EnhancedLabel();

    public ToolTipTreePlotRenderer() {
        label.setInsets(DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.top,
                DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.left,
                DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.bottom,
                DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.right);
    }

    public void paint(final TGraphics<Color, Font> g, final TreePlotView<JComponent, N, Row, Column, Color, Font> view,
                      final N node, final int width, final int leftShift, final int topShift, final Future progress) {
        final TreePlotModel model = view.getModel();

        // Nothing is drawn for a null node or for a node that has no rendered shape in the view.
        if (node != null && view.getRenderedShape(node) != null) {
            drawToolTip(g, view, model, node, width, leftShift, topShift, true);
        }
    }

    public Rectangle drawToolTip(final TGraphics<Color, Font> g,
                                 final TreePlotView<JComponent, N, Row, Column, Color, Font> view,
                                 final TreePlotModel<N, Row, Column, Color, Font> model, final N node, final int width, final int leftShift,
                                 final int topShift, final boolean doPaint) {

        final TreeMapField[] treeMapFields = model.getSettings().getToolTipTreeMapFields();
        if (treeMapFields == null || treeMapFields.length < 0) {
            return null;
        }

        // eval the tooltip height
        int totalHeight = 0;
        int tooltipWidth = 0;
        for (final TreeMapField treeMapField : treeMapFields) {
            if (treeMapField.isValid()) {
                EnhancedLabel<Color, Font> label = view.getTooltipRenderer().getTooltipRendererComponent(view, treeMapField, node, new Dimension(width, 1000));

                if (label != null) {
                    PreferredSize labelSize = view.getHeadless().sizeLabel(label, g, width, 1000);

                    label.setFont(view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipFont().deriveFontWeight(CPFont.Weight.BOLD));
                    label.setForeground(view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipForeground());
                    label.setBackground(null);

                    totalHeight += labelSize.getPreferredHeight();
                }
            }
        }

        // The bounds start at the origin, with the requested width and the height summed in the
        // first pass.
        final Rectangle rect = new Rectangle(0, 0, width, totalHeight);

        if (totalHeight <= 0) {
            return null;
        }

        // display the tooltip
        int y = rect.y;
        // The labels are fetched again because the renderer may return one shared instance, so
        // state left from the first pass cannot be reused.
        for (final TreeMapField treeMapField : treeMapFields) {
            if (treeMapField.isValid()) {
                EnhancedLabel<Color, Font> component = view.getTooltipRenderer().getTooltipRendererComponent(view, treeMapField, node, new Dimension(width, 1000));
                PreferredSize labelSize = view.getHeadless().sizeLabel(component, g, rect.width, rect.height);
                if (component != null) {

                    // Get the font
                    CPFont font = view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipFont();

                    component.setFont(font.deriveFontWeight(CPFont.Weight.BOLD));
                    component.setForeground(view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipForeground());
                    component.setBackground(null);

                    // Remember line size
                    final Dimension lineSize = labelSize.getPreferredSize();

                    // Drawing stops at the first line that would overflow the measured height, so
                    // any later fields are dropped rather than clipped.
                    if (y + lineSize.height > rect.y + rect.height) {
                        break;
                    }

                    // Actual value
                    int x = rect.x + 2;
                    int w = rect.width - 2 - 1;

                    // Eval and display the label (if any)
                    if (model.getSettings().getFieldSettings(treeMapField).getShowLabel()) {

                        // Display label
                        final String text = treeMapField.getName() + ": ";

                        label.setFont(font);
                        label.setForeground(view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipForeground());
                        label.setBackground(null);
                        label.setText(text);

                        PreferredSize labelLabelSize = view.getHeadless().sizeLabel(label, g, width, 1000);
                        Dimension labelSize2 = labelLabelSize.getPreferredSize();

                        // if there is not enough room then cut the label
                        if (labelSize2.width + lineSize.width > w) {
                            labelSize2.width = Math.max(0, w - lineSize.width);
                        }

                        final Rectangle drawRect = new Rectangle(x, y, labelSize2.width, labelSize2.height);

                        if (doPaint && g != null) {
                            g.paintLabel(label, drawRect.x, drawRect.y, drawRect.width, drawRect.height);
                        }

                        // Adjust boundaries
                        if (view.getModel().isNumericType(treeMapField)) {
                            x += labelSize2.width;
                            w -= labelSize2.width;
                        } else {
                            x += labelSize2.width;
                            w -= labelSize2.width;
                        }

                    }

                    Rectangle drawRect = new Rectangle(x, y, w, lineSize.height);
                    if (doPaint && g != null) {
                        g.paintLabel(component, drawRect.x, drawRect.y, drawRect.width, drawRect.height);
                    }

                    // The next line starts below this value's measured height; the caption's
                    // height is not used.
                    y += lineSize.height;
                }
            }
        }

        // The full measured bounds are returned even when the overflow check cut off some lines.
        return rect;
    }
}
