package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.labeling.EnhancedLabel;

/**
 * Gives the label that shows the value of a field for a node.
 */
public interface TreeMapLabelRenderer<C, N, Row, Column, Color, Font> {

    /**
     * Called for one field of one node, with the dimension given alongside the view.
     */
    EnhancedLabel<Color, Font> getTreeMapLabelRendererComponent(TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapField<N, Column> field, N node, Dimension dimension);
}
