/*
 * Builds the label shown as a node's tooltip from the view, the grouping field, the node and a
 * preferred size.
 */
package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.labeling.EnhancedLabel;

public interface TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> {

    public EnhancedLabel<Color, Font> getTooltipRendererComponent(TreeMapView<C, N, Row, Column, Color, Font> treeMapView, TreeMapField<N, Column> group, N node, Dimension preferredSize);
    
}
