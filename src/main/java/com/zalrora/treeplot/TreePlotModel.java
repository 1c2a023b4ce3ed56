package com.zalrora.treeplot;

import com.macrofocus.common.selection.MutableSelection;
import com.macrofocus.common.selection.MutableSingleSelection;
import com.macrofocus.common.selection.Selection;
import com.macrofocus.filter.MutableFilter;
import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.GeneralPath;
import com.macrofocus.igraphics.CPColor;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;

public interface TreePlotModel<N, Row, Column, Color, Font> {

    public boolean isNumericType(TreeMapField<N, Column> treeMapField);

    public boolean isTemporalType(TreeMapField<N, Column> treeMapField);

    public boolean isVisualType(TreeMapField<N, Column> treeMapField);

    public TreeMapModel<N, Row, Column, Color, Font> getTreeMapModel();

    public MutableSingleSelection<TreeMapField<N, Column>> getXVariable();

    /**
     * Fields offered for the X axis, which can include a "no field" entry.
     */
    public Iterable<TreeMapField<N, Column>> getXTreeMapFields();

    public MutableSingleSelection<TreeMapField<N, Column>> getYVariable();

    /**
     * Fields offered for the Y axis, which can include a "no field" entry.
     */
    public Iterable<TreeMapField<N, Column>> getYTreeMapFields();

    public double getSize(N node);

    /**
     * Return the maximum size value over the entire treemap
     */
    public double getMaximumSize();

    /**
     * Return the maximum size value at the specified node
     */
    public double getMaximumSize(N node);

    public N getRoot();

    public N getCurrentRoot();

    public void setCurrentRoot(N currentRoot);

    public MutableSingleSelection<N> getProbing();

    public Selection<N> getHighlighting();

    public MutableSelection<N> getSelection();

    public MutableFilter<N> getFilter();

    public MutableFilter<N> getSearch();

    public TreePlotSettings<Color, Font> getSettings();

    /**
     * Returns the numeric maximum of the specified numeric column index in the entire table or
     * <code>null</code> if not applicable (or no data is available).
     *
     * @param treeMapField the treeMapField
     */
    public Double getNumericMax(TreeMapField<N, Column> treeMapField);

    /**
     * Returns the numeric minimum of the specified numeric column index in the entire table or
     * <code>null</code> if not applicable (or no data is available).
     *
     * @param treeMapField the treeMapField
     */
    public Double getNumericMin(TreeMapField<N, Column> treeMapField);

    /**
     * Returns the numeric maximum of the specified numeric column index within the sub-tree
     * identified by the <code>parent</code> or <code>null</code> if not applicable (or no data is available).
     *
     * @param treeMapField the treeMapField
     * @param parent       the parent node
     */
    public Double getNumericMax(TreeMapField treeMapField, N parent);

    /**
     * Returns the numeric minimum of the specified numeric column index within the sub-tree
     * identified by the <code>parent</code> or <code>null</code> if not applicable (or no data is available).
     *
     * @param treeMapField the treeMapField
     * @param parent       the parent node
     */
    public Double getNumericMin(TreeMapField treeMapField, N parent);

    public Iterable<N> depthFirstIterator(N currentRoot);

    public TreeMapField getTreeMapField(int i);

    public TreeMapField getTreeMapField(String name);

    public boolean hasNoChildren(N node);

    public boolean isLeaf(N node);

    public N getParent(N node);

    public String getColumnName(Column columnIndex);

    public Object getValueAt(N node, Column columnIndex);

    public Object getAggregateValue(N node, TreeMapField treeMapField);

    public Iterable<N> getChildren(N node);

    public CPColor<Color> getColor(N node);

    public String getStringValue(N node, TreeMapField treeMapField);

    public boolean isRoot(N node);

    public int getColumnCount();

    public Class<?> getColumnClass(Column columnIndex);

    /**
     * Returns the enclosing ellipse of node for the given X/Y fields, or null when the node cannot
     * supply one.
     */
    public Ellipse2D getMEC(N node, TreeMapField xTreeMapField, TreeMapField yTreeMapField);

    /**
     * Returns the hull path of node for the given X/Y fields, or null when the node cannot supply
     * one.
     */
    public GeneralPath getCH(N node, TreeMapField xTreeMapField, TreeMapField yTreeMapField);
}
