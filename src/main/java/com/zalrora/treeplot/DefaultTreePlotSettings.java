package com.zalrora.treeplot;

import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.CPFontFactory;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapFieldSettings;
import com.zalrora.TreeMapModel;

/**
 * Tree plot settings taken from the tree map model: every field shows in the tooltip, with the
 * field settings of the tree map, and filtered nodes stay in the ranges.
 */
public class DefaultTreePlotSettings<Color, Font> implements TreePlotSettings<Color, Font> {
    private final TreeMapModel<?, ?, ?, Color, Font> treeMapModel;

    /**
     * The factories are not kept.
     */
    public DefaultTreePlotSettings(TreeMapModel<?, ?, ?, Color, Font> treeMapModel, CPColorFactory<Color> colorFactory, CPFontFactory<Font> fontFactory) {
        this.treeMapModel = treeMapModel;
    }

    public TreeMapField[] getToolTipTreeMapFields() {
        // Rebuilt on each call: one field per column, in column order.
        TreeMapField[] fields = new TreeMapField[treeMapModel.getColumnCount()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = treeMapModel.getTreeMapField(i);
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    public TreeMapFieldSettings<Color, Font> getFieldSettings(TreeMapField field) {
        // Read from the tree map's settings on each call, so changes made there show here too.
        return ((TreeMapModel) treeMapModel).getSettings().getFieldSettings(field);
    }

    public boolean isHideFilterResults() {
        return false;
    }
}
