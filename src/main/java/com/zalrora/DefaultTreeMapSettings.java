/*
 * Holds the tree-level settings of one DefaultTreeMapModel and hands out per-field settings.
 * Per-field settings are created on first request and cached by field, while a null or invalid
 * field shares one default instance. Setting the group-by fields rebuilds the model's tree,
 * setting the size field recomputes sizes and setting the colour field recomputes colours. The
 * other setters only store. Single-field setters replace null with a shared placeholder field.
 */
package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.CPFontFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a DefaultTreeMapModel. Changing the group-by, size or colour field rebuilds the tree,
 * or recomputes its sizes or colours. Unset fields are NoTreeMapFields.
 */
public class DefaultTreeMapSettings<Color, Font> implements TreeMapSettings<AbstractTreeMapNode, Integer, Integer, Color, Font> {
    /**
     * One static instance, shared by all settings objects and used for every unset single field.
     */
    private static final TreeMapField<AbstractTreeMapNode, Integer> NO_FIELD = new NoTreeMapField<AbstractTreeMapNode, Integer>();

    private final DefaultTreeMapModel<Color, Font> model;
    private final CPColorFactory<Color> colorFactory;
    private final CPFontFactory<Font> fontFactory;
    private final TreeMapFieldSettings<Color, Font> defaultFieldSettings;
    /**
     * Keys compare by identity, since the shown field class does not override equals. This works
     * because the model creates each field once and reuses it.
     */
    private final Map<TreeMapField<AbstractTreeMapNode, Integer>, TreeMapFieldSettings<Color, Font>> fieldSettings = new HashMap<TreeMapField<AbstractTreeMapNode, Integer>, TreeMapFieldSettings<Color, Font>>();
    private final CPColor<Color> probingColor;
    private final Depth depth = new Depth(Integer.MAX_VALUE);

    @SuppressWarnings("unchecked")
    private TreeMapField<AbstractTreeMapNode, Integer>[] groupByTreeMapFields = new TreeMapField[0];
    private TreeMapField<AbstractTreeMapNode, Integer> sizeTreeMapField = NO_FIELD;
    private TreeMapField<AbstractTreeMapNode, Integer> colorTreeMapField = NO_FIELD;
    private TreeMapField<AbstractTreeMapNode, Integer> heightTreeMapField = NO_FIELD;
    private TreeMapField<AbstractTreeMapNode, Integer> backgroundTreeMapField = NO_FIELD;
    @SuppressWarnings("unchecked")
    private TreeMapField<AbstractTreeMapNode, Integer>[] labelTreeMapFields = new TreeMapField[0];
    private Dimension dimension = new Dimension(800, 600);
    /**
     * Fixed at 0.05 and only readable.
     */
    private final double maximumHeight = 0.05;

    /**
     * Runs inside the model's constructor before the first buildTree, so it only stores the model
     * and must not call into it.
     */
    DefaultTreeMapSettings(DefaultTreeMapModel<Color, Font> model, CPColorFactory<Color> colorFactory, CPFontFactory<Font> fontFactory) {
        this.model = model;
        this.colorFactory = colorFactory;
        this.fontFactory = fontFactory;
        this.defaultFieldSettings = new DefaultTreeMapFieldSettings<Color, Font>(colorFactory, fontFactory);
        this.probingColor = colorFactory.createColor(255, 200, 0);
    }

    /**
     * Returns the settings of a field; a missing or invalid field gets the default settings.
     */
    public TreeMapFieldSettings<Color, Font> getFieldSettings(TreeMapField<AbstractTreeMapNode, Integer> field) {
        // All null or invalid fields share defaultFieldSettings, so changing that object affects
        // each of them.
        if (field == null || !field.isValid()) {
            return defaultFieldSettings;
        }
        TreeMapFieldSettings<Color, Font> settings = fieldSettings.get(field);
        if (settings == null) {
            // A field's own settings start from fresh defaults and do not follow later changes to
            // defaultFieldSettings.
            settings = new DefaultTreeMapFieldSettings<Color, Font>(colorFactory, fontFactory);
            fieldSettings.put(field, settings);
        }
        return settings;
    }

    public TreeMapFieldSettings<Color, Font> getDefaultFieldSettings() {
        return defaultFieldSettings;
    }

    public TreeMapField<AbstractTreeMapNode, Integer>[] getGroupByTreeMapFields() {
        return groupByTreeMapFields;
    }

    @SafeVarargs
    public final void setGroupByTreeMapFields(TreeMapField<AbstractTreeMapNode, Integer>... fields) {
        // Stores the given array itself, then rebuilds the tree. The rebuild clears the selection
        // and probing and resets the current root.
        this.groupByTreeMapFields = fields;
        model.buildTree();
    }

    public TreeMapField<AbstractTreeMapNode, Integer> getSizeTreeMapField() {
        return sizeTreeMapField;
    }

    public void setSizeTreeMapField(TreeMapField<AbstractTreeMapNode, Integer> field) {
        // Null becomes the placeholder field, under which each leaf counts 1 in the size
        // recomputation that follows.
        this.sizeTreeMapField = field != null ? field : NO_FIELD;
        model.computeSizes();
    }

    public TreeMapField<AbstractTreeMapNode, Integer> getColorTreeMapField() {
        return colorTreeMapField;
    }

    public void setColorTreeMapField(TreeMapField<AbstractTreeMapNode, Integer> field) {
        // Null becomes the placeholder field, and the colour recomputation then paints every node
        // grey.
        this.colorTreeMapField = field != null ? field : NO_FIELD;
        model.computeColors();
    }

    public TreeMapField<AbstractTreeMapNode, Integer> getHeightTreeMapField() {
        return heightTreeMapField;
    }

    public void setHeightTreeMapField(TreeMapField<AbstractTreeMapNode, Integer> field) {
        // Only stored; nothing is recomputed here.
        this.heightTreeMapField = field != null ? field : NO_FIELD;
    }

    public TreeMapField<AbstractTreeMapNode, Integer> getBackgroundTreeMapField() {
        return backgroundTreeMapField;
    }

    public void setBackgroundTreeMapField(TreeMapField<AbstractTreeMapNode, Integer> field) {
        this.backgroundTreeMapField = field != null ? field : NO_FIELD;
    }

    public TreeMapField<AbstractTreeMapNode, Integer>[] getLabelTreeMapFields() {
        return labelTreeMapFields;
    }

    @SafeVarargs
    public final void setLabelTreeMapFields(TreeMapField<AbstractTreeMapNode, Integer>... fields) {
        // Only stored; the tree is neither rebuilt nor recomputed.
        this.labelTreeMapFields = fields;
    }

    public Dimension getDimension() {
        return dimension;
    }

    public void setDimension(Dimension dimension) {
        this.dimension = dimension;
    }

    public double getMaximumHeight() {
        return maximumHeight;
    }

    public CPColor<Color> getProbingColor() {
        return probingColor;
    }

    public Depth getDepth() {
        return depth;
    }
}
