package com.zalrora.treeplot;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.labeling.EnhancedLabel;
import com.zalrora.TreeMapField;

/**
 * TreePlot's tooltip renderer.
 */
public interface TreePlotTooltipRenderer<Component, N, Row, Column, Color, Font> {

    /**
     * Configure the tooltip component, then return it.
     *
     * @param view   the owner of the tooltip
     * @param field  the current tree map field
     * @param node   the current node
     * @param bounds the size of the tooltip
     */
    public EnhancedLabel<Color, Font> getTooltipRendererComponent(TreePlotView<Component, N, Row, Column, Color, Font> view, TreeMapField<N, Column> field, N node, Dimension bounds);
}
