package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.igraphics.CPColor;

/**
 * Which fields a tree map groups, sizes, colours and labels by, and how each field is shown.
 */
public interface TreeMapSettings<N, Row, Column, Color, Font> {

    TreeMapFieldSettings<Color, Font> getFieldSettings(TreeMapField<N, Column> field);

    TreeMapFieldSettings<Color, Font> getDefaultFieldSettings();

    TreeMapField<N, Column> getSizeTreeMapField();

    TreeMapField<N, Column> getHeightTreeMapField();

    TreeMapField<N, Column> getBackgroundTreeMapField();

    TreeMapField<N, Column>[] getLabelTreeMapFields();

    /**
     * The canvas size the layout fills; DefaultTreeMapView replaces it when the canvas is resized.
     */
    Dimension getDimension();

    double getMaximumHeight();

    CPColor<Color> getProbingColor();

    /**
     * Counted in levels below the current root.
     */
    Depth getDepth();
}
