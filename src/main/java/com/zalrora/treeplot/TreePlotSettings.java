package com.zalrora.treeplot;

import com.zalrora.TreeMapField;
import com.zalrora.TreeMapFieldSettings;

/**
 * Settings of a tree plot: its tooltip fields and how each field is shown.
 */
public interface TreePlotSettings<Color, Font> {

    TreeMapField[] getToolTipTreeMapFields();

    /**
     * Looks up how one field, such as a tooltip field, is shown.
     */
    TreeMapFieldSettings<Color, Font> getFieldSettings(TreeMapField field);

    boolean isHideFilterResults();
}
