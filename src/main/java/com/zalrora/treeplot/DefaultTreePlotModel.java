/*
 * Adapts a tree map model into the data source for a tree plot. Nearly every query is forwarded to
 * the wrapped model; the class adds its own settings object, the X and Y axis selections and
 * filter-aware numeric ranges. The constructor picks the first two numeric columns as the initial
 * X and Y fields. getXTreeMapFields and getYTreeMapFields offer the fields a user can switch to,
 * including a placeholder no-field entry. When the settings hide filter results, the single-field
 * min and max scan only the unfiltered leaves under the current root, so axis ranges follow
 * filtering and drill-down; otherwise they come from the wrapped model.
 */
package com.zalrora.treeplot;

import com.macrofocus.common.collection.Iterables;
import com.macrofocus.common.selection.MutableSelection;
import com.macrofocus.common.selection.MutableSingleSelection;
import com.macrofocus.common.selection.Selection;
import com.macrofocus.common.selection.SimpleSingleSelection;
import com.macrofocus.crossplatform.CPHelper;
import com.macrofocus.filter.MutableFilter;
import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.GeneralPath;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.CPFontFactory;
import com.zalrora.NoTreeMapField;
import com.zalrora.ParentTreeMapNode;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultTreePlotModel<N, Row, Column, Color, Font> implements TreePlotModel<N, Row, Column, Color, Font> {

    /**
     * Every data, selection, filter and tree query below is answered by this wrapped model, so its
     * state is shared with any other view built on it.
     */
    private final TreeMapModel<N, Row, Column, Color, Font> treeMapModel;
    private final TreePlotSettings<Color, Font> settings;

    /**
     * Both axis selections start on a placeholder NoTreeMapField, so they hold a value before the
     * constructor replaces it; after construction either may hold null when too few numeric
     * columns exist.
     */
    protected final MutableSingleSelection<TreeMapField<N, Column>> xVariable = new SimpleSingleSelection<TreeMapField<N, Column>>(new NoTreeMapField());
    protected final MutableSingleSelection<TreeMapField<N, Column>> yVariable = new SimpleSingleSelection<TreeMapField<N, Column>>(new NoTreeMapField());

    public DefaultTreePlotModel(TreeMapModel<N, Row, Column, Color, Font> treeMapModel,
                                CPColorFactory<Color> colorFactory,
                                CPFontFactory<Font> fontFactory,
                                final CPHelper helper) {
        this.treeMapModel = treeMapModel;
        // The settings are built from the wrapped model and the factories, and the range queries
        // below read isHideFilterResults from them.
        this.settings = new DefaultTreePlotSettings<Color, Font>(treeMapModel, colorFactory, fontFactory);

        TreeMapField<N, Column> xTreeMapField = null;
        TreeMapField<N, Column> yTreeMapField = null;
        // Scans the columns in order, keeps the first numeric one as X and the second as Y, and
        // stops at the second. Example: with column classes String, Integer, String, Double, X
        // becomes column 1 and Y column 3. With only one numeric column Y stays null, and with
        // none both do.
        for (int i = 0; i < getColumnCount(); i++) {
            // The numeric test here is made by the helper on the column's class, not by the
            // model's isNumericType(field) that the field lists use.
            if (helper.isNumericType(getColumnClass(getTreeMapField(i).getIndex()))) {
                if (xTreeMapField != null) {
                    yTreeMapField = treeMapModel.getTreeMapField(i);
                    break;
                } else {
                    xTreeMapField = treeMapModel.getTreeMapField(i);
                }
            }
        }

        // These calls overwrite the placeholder fields, possibly with null.
        xVariable.setSelected(xTreeMapField);
        yVariable.setSelected(yTreeMapField);
    }

    public boolean isNumericType(TreeMapField<N, Column> treeMapField) {
        return treeMapModel.isNumericType(treeMapField);
    }

    public boolean isTemporalType(TreeMapField<N, Column> treeMapField) {
        return treeMapModel.isTemporalType(treeMapField);
    }

    @Override
    public boolean isVisualType(TreeMapField<N, Column> treeMapField) {
        return treeMapModel.isVisualType(treeMapField);
    }

    public double getSize(N node) {
        return treeMapModel.getSize(node);
    }

    public double getMaximumSize() {
        return treeMapModel.getMaximumSize();
    }

    /**
     * The largest size among the direct children of root, not a total. A root with no children
     * gives 0.0, and only one level is examined.
     */
    public double getMaximumSize(N root) {
        // Starting at 0.0 means negative child sizes can never push the result below zero.
        double maximum = 0.0;
        for (final N child : getChildren(root)) {
            maximum = Math.max(getSize(child), maximum);
        }

        return maximum;
    }

    @Override
    public TreeMapModel<N, Row, Column, Color, Font> getTreeMapModel() {
        return treeMapModel;
    }

    public MutableSingleSelection<TreeMapField<N, Column>> getXVariable() {
        return xVariable;
    }

    public Iterable<TreeMapField<N, Column>> getXTreeMapFields() {
        // X axis choices: the placeholder plus every field that the wrapped model reports as
        // numeric or temporal; any other kind of field is left out.
        return Iterables.conditional(getTreeMapFields(true), new Iterables.Condition<TreeMapField<N, Column>>() {
            @Override
            public boolean apply(TreeMapField<N, Column> treeMapField) {
                if (treeMapField instanceof NoTreeMapField) {
                    return true;
                } else if (isNumericType(treeMapField)) {
                    return true;
                } else if (isTemporalType(treeMapField)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public MutableSingleSelection<TreeMapField<N, Column>> getYVariable() {
        return yVariable;
    }

    public Iterable<TreeMapField<N, Column>> getYTreeMapFields() {
        // Uses the same test as the X list, so both axes offer the same choices.
        return Iterables.conditional(getTreeMapFields(true), new Iterables.Condition<TreeMapField<N, Column>>() {
            @Override
            public boolean apply(TreeMapField<N, Column> treeMapField) {
                if (treeMapField instanceof NoTreeMapField) {
                    return true;
                } else if (isNumericType(treeMapField)) {
                    return true;
                } else if (isTemporalType(treeMapField)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Builds a new list on every call: the placeholder first when requested, then one field per
     * column in index order.
     */
    protected Iterable<TreeMapField<N, Column>> getTreeMapFields(boolean includeNoTreeMapField) {
        List<TreeMapField<N, Column>> result = new ArrayList<TreeMapField<N, Column>>();

        if (includeNoTreeMapField) {
            result.add(new NoTreeMapField<N, Column>());
        }

        for (int i = 0; i < getColumnCount(); i++) {
            result.add(getTreeMapField(i));
        }

        return result;
    }

    public N getRoot() {
        return treeMapModel.getRoot();
    }

    public N getCurrentRoot() {
        return treeMapModel.getCurrentRoot();
    }

    public void setCurrentRoot(N currentRoot) {
        treeMapModel.setCurrentRoot(currentRoot);
    }

    public MutableSingleSelection<N> getProbing() {
        return treeMapModel.getProbing();
    }

    public Selection<N> getHighlighting() {
        return treeMapModel.getHighlighting();
    }

    public MutableSelection<N> getSelection() {
        return treeMapModel.getSelection();
    }

    public MutableFilter<N> getFilter() {
        return treeMapModel.getFilter();
    }

    public MutableFilter<N> getSearch() {
        return treeMapModel.getSearch();
    }

    public TreePlotSettings getSettings() {
        return settings;
    }

    public Double getNumericMax(TreeMapField<N, Column> treeMapField) {

        // A narrowed range is used only when hidden filter results are on and either a filter is
        // active or the view has drilled below the root. The root check compares references, so
        // only a different node object counts as drilled down. In that case every node under the
        // current root is walked, and only unfiltered leaves contribute.
        if (getSettings().isHideFilterResults() && (getFilter().isActive() || getCurrentRoot() != getRoot())) {
            Double max = null;

            for (final N node : depthFirstIterator(getCurrentRoot())) {
                if (isLeaf(node) && !getFilter().isFiltered(node)) {
                    Object value = getValueAt(node, treeMapField.getIndex());
                    // Only Number values count; a null or non-numeric cell is skipped.
                    if (value instanceof Number && value != null) {
                        Number numberValue = (Number) value;
                        // A null max means no value has been seen yet, so the first value seeds
                        // it. Example: leaf values 3, a string and 7 give 7.0, and a subtree with
                        // no numeric leaf returns null.
                        if (max == null) {
                            max = numberValue.doubleValue();
                        } else {
                            max = Math.max(max, numberValue.doubleValue());
                        }
                    }
                }
            }

            return max;
        }

        return treeMapModel.getNumericMax(treeMapField);
    }

    public Double getNumericMin(TreeMapField<N, Column> treeMapField) {

        // Mirrors getNumericMax: same conditions and the same leaf walk, but keeps the smallest
        // value. Example: leaf values 3 and 7 give 3.0.
        if (getSettings().isHideFilterResults() && (getFilter().isActive() || getCurrentRoot() != getRoot())) {
            Double min = null;

            for (final N node : depthFirstIterator(getCurrentRoot())) {
                if (isLeaf(node) && !getFilter().isFiltered(node)) {
                    Object value = getValueAt(node, treeMapField.getIndex());
                    if (value instanceof Number && value != null) {
                        Number numberValue = (Number) value;
                        if (min == null) {
                            min = numberValue.doubleValue();
                        } else {
                            min = Math.min(min, numberValue.doubleValue());
                        }
                    }
                }
            }

            return min;
        }

        return treeMapModel.getNumericMin(treeMapField);
    }

    /**
     * Looks one level deep only and compares the aggregate values of the parent's direct children,
     * not raw leaf values. Filtered children are skipped only while hidden filter results are on;
     * with that setting off they still count. A null parent, or no numeric aggregate, gives null.
     */
    @Override
    public Double getNumericMax(TreeMapField treeMapField, N parent) {
        Double max = null;

        if (parent != null) {
            for (N child : getChildren(parent)) {
                if (getSettings().isHideFilterResults() && getFilter().isFiltered(child)) {
                    continue;
                }

                Object aggregateValue = getAggregateValue(child, treeMapField);
                if (aggregateValue instanceof Number && aggregateValue != null) {
                    Number numberValue = (Number) aggregateValue;
                    if (max == null) {
                        max = numberValue.doubleValue();
                    } else {
                        max = Math.max(max, numberValue.doubleValue());
                    }
                }
            }
        }

        return max;
    }

    /**
     * Minimum counterpart of the parent-scoped maximum, with the same skipping rules. Example:
     * child aggregates 4, 9 and a non-number give 4.0.
     */
    @Override
    public Double getNumericMin(TreeMapField treeMapField, N parent) {
        Double min = null;

        if (parent != null) {
            for (N child : getChildren(parent)) {
                if (getSettings().isHideFilterResults() && getFilter().isFiltered(child)) {
                    continue;
                }

                Object aggregateValue = getAggregateValue(child, treeMapField);
                if (aggregateValue instanceof Number && aggregateValue != null) {
                    Number numberValue = (Number) aggregateValue;
                    if (min == null) {
                        min = numberValue.doubleValue();
                    } else {
                        min = Math.min(min, numberValue.doubleValue());
                    }
                }
            }
        }

        return min;
    }

    public Iterable<N> depthFirstIterator(N parent) {
        return treeMapModel.depthFirstIterator(parent);
    }

    public TreeMapField<N, Column> getTreeMapField(int columnIndex) {
        return treeMapModel.getTreeMapField(columnIndex);
    }

    @Override
    public TreeMapField getTreeMapField(String name) {
        return treeMapModel.getTreeMapFieldByName(name);
    }

    public boolean hasNoChildren(N node) {
        return treeMapModel.hasNoChildren(node);
    }

    public boolean isLeaf(N node) {
        return treeMapModel.isLeaf(node);
    }

    public N getParent(N node) {
        return treeMapModel.getParent(node);
    }

    public String getColumnName(Column column) {
        return treeMapModel.getColumnName(column);
    }

    public Object getValueAt(N node, Column column) {
        return treeMapModel.getValueAt(node, column);
    }

    public Object getAggregateValue(N node, TreeMapField aggregateTreeMapField) {
        return treeMapModel.getAggregateValue(node, aggregateTreeMapField);
    }

    public Iterable<N> getChildren(N node) {
        return treeMapModel.getChildren(node);
    }

    public CPColor<Color> getColor(N node) {
        return treeMapModel.getColor(node);
    }

    public String getStringValue(N node, TreeMapField treeMapField) {
        return treeMapModel.getStringValue(node, treeMapField);
    }

    public boolean isRoot(N node) {
        return treeMapModel.isRoot(node);
    }

    public int getColumnCount() {
        return treeMapModel.getColumnCount();
    }

    public Class<?> getColumnClass(Column columnIndex) {
        return treeMapModel.getColumnClass(columnIndex);
    }

    /**
     * Only a ParentTreeMapNode can supply this shape for the given field pair; any other node,
     * including null, yields null.
     */
    public Ellipse2D getMEC(N node, TreeMapField xTreeMapField, TreeMapField yTreeMapField) {
        if (node instanceof ParentTreeMapNode) {
            return ((ParentTreeMapNode) node).getMEC(xTreeMapField, yTreeMapField);
        } else {
            return null;
        }
    }

    /**
     * Dispatched the same way as getMEC: delegated to ParentTreeMapNode, and null for every other
     * node.
     */
    public GeneralPath getCH(N node, TreeMapField xTreeMapField, TreeMapField yTreeMapField) {
        if (node instanceof ParentTreeMapNode) {
            return ((ParentTreeMapNode) node).getCH(xTreeMapField, yTreeMapField);
        } else {
            return null;
        }
    }
}
