/*
 * Declares a tree of nodes built from table rows. It has a full root and a current root that views
 * start from, along with navigation and traversal from any given root. It also gives each node's
 * shape, colour and size, field values and their types, and the filter, search, highlighting,
 * selection and probing that views read.
 */
package com.zalrora;

import com.macrofocus.common.selection.MutableSelection;
import com.macrofocus.common.selection.MutableSingleSelection;
import com.macrofocus.common.selection.Selection;
import com.macrofocus.filter.MutableFilter;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;

/**
 * The rows of a table grouped into a tree of nodes, with their sizes, colours and shapes.
 */
public interface TreeMapModel<N, Row, Column, Color, Font> {

    TreeMapSettings<N, Row, Column, Color, Font> getSettings();

    N getRoot();

    N getCurrentRoot();

    /**
     * DefaultTreeMapView calls this when drilling and then resets its viewport and repaints.
     */
    void setCurrentRoot(N currentRoot);

    boolean isRoot(N node);

    /**
     * DefaultTreeMapView.drillUp treats a null parent as the top, and nothing changes.
     */
    N getParent(N node);

    Iterable<N> getChildren(N node);

    boolean hasNoChildren(N node);

    boolean isLeaf(N node);

    int getLevel(N node);

    Shape getShape(N node);

    CPColor<Color> getColor(N node);

    double getSize(N node);

    double getMaximumSize();

    TreeMapField<N, Column> getGroupByField(N node);

    Iterable<N> depthFirstIterator(N root);

    Iterable<N> preorderEnumeration(N root);

    Iterable<N> parentPreorderEnumeration(N root);

    boolean isNumericType(TreeMapField<N, Column> field);

    boolean isTemporalType(TreeMapField<N, Column> field);

    boolean isVisualType(TreeMapField<N, Column> field);

    Double getNumericMin(TreeMapField<N, Column> field);

    Double getNumericMax(TreeMapField<N, Column> field);

    Object getValueAt(N node, Column column);

    Object getAggregateValue(N node, TreeMapField<N, Column> field);

    String getStringValue(N node, TreeMapField<N, Column> field);

    TreeMapField<N, Column> getTreeMapField(int index);

    TreeMapField<N, Column> getTreeMapFieldByName(String name);

    int getColumnCount();

    String getColumnName(Column column);

    Class<?> getColumnClass(Column column);

    MutableFilter<N> getFilter();

    MutableFilter<N> getSearch();

    Selection<N> getHighlighting();

    MutableSelection<N> getSelection();

    /**
     * DefaultTreeMapView.drillDown starts from the node selected here.
     */
    MutableSingleSelection<N> getProbing();
}
