/*
 * Configures one reusable label per tooltip line. Each call to getTooltipRendererComponent resets
 * the label's text, wrapping mode, alignment and desired size from the view's model and settings
 * for the given field and node, then returns the same instance. Because the label is shared, a
 * caller must use or measure it before the next call overwrites it.
 */
package com.zalrora.treeplot;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.igraphics.Insets;
import com.macrofocus.labeling.EnhancedLabel;
import com.zalrora.TreeMapField;

/**
 * TreePlot tooltip renderer component.
 */
public class DefaultTreePlotTooltipRenderer<C, N, Row, Column, Color, Font> extends EnhancedLabel<Color, Font> implements TreePlotTooltipRenderer<C, N, Row, Column, Color, Font> {

    /**
     * A static instance shared by all renderers; only its four int values are passed to each
     * label.
     */
    private static final Insets insets = new Insets(0, 2, 0, 1);

    public DefaultTreePlotTooltipRenderer() {
        setOpaque(false);
        setName("TreeMap.tooltipRenderer");
        setInsets(insets.top, insets.left, insets.bottom, insets.right);

        setEffect(Effect.Plain);
        // 2 = left aligned
        setHorizontalAlignment(2);
        setRendering(Rendering.WordWrap);
    }

    @Override
    public EnhancedLabel<Color, Font> getTooltipRendererComponent(TreePlotView<C, N, Row, Column, Color, Font> view, TreeMapField<N, Column> treeMapField, N node, Dimension tooltipSize) {
        setText(view.getModel().getStringValue(node, treeMapField));

        Rendering rendering = view.getModel().getSettings().getFieldSettings(treeMapField).getTooltipRendering();
        // A null per-field setting gives the constructor's WordWrap, not what the previous call
        // left.
        if (rendering != null) {
            setRendering(rendering);
        } else {
            setRendering(Rendering.WordWrap);
        }

        // Numbers are right aligned (4), everything else left aligned (2)
        if (view.getModel().isNumericType(treeMapField)) {
            setHorizontalAlignment(4);
        } else {
            setHorizontalAlignment(2);
        }

        // The caller's bounds become the label's desired size, which the later measuring and
        // painting work from.
        setDesiredWidth(tooltipSize.width);
        setDesiredHeight(tooltipSize.height);

        return this;

    }

}
