/*
 * Builds and serves a tree map over a Swing TableModel. The constructor wraps each column in a
 * field, creates the settings and builds the tree. buildTree groups rows level by level by the
 * group-by fields, resets the current root, selection and probing, and recomputes sizes and
 * colours. The settings call buildTree, computeSizes or computeColors again when their fields
 * change. Sizes are summed bottom-up in a children-first walk, colours are assigned top-down from
 * aggregate values, and numeric bounds rescan every table row on each call. Each traversal returns
 * a freshly built list.
 */
package com.zalrora;

import com.macrofocus.colormap.SimpleColorMap;
import com.macrofocus.common.selection.MutableSelection;
import com.macrofocus.common.selection.MutableSingleSelection;
import com.macrofocus.common.selection.Selection;
import com.macrofocus.common.selection.SimpleSelection;
import com.macrofocus.common.selection.SimpleSingleSelection;
import com.macrofocus.filter.MutableFilter;
import com.macrofocus.filter.SimpleFilter;
import com.macrofocus.format.CPFormat;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.CPFontFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.TableModel;

/**
 * Tree map model over a table: rows are grouped into one level of parents per group-by field, with
 * one leaf per row. Rows and columns are the indices of the table.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DefaultTreeMapModel<Color, Font> implements TreeMapModel<AbstractTreeMapNode, Integer, Integer, Color, Font> {
    private final TableModel table;
    private final CPColorFactory<Color> colorFactory;
    // Fixed at construction, with one field per column and the column index as position.
    private final DefaultTreeMapField[] fields;
    private final DefaultTreeMapSettings<Color, Font> settings;
    private final MutableSelection<AbstractTreeMapNode> selection = new SimpleSelection<AbstractTreeMapNode>();
    // Starts with nothing probed.
    private final MutableSingleSelection<AbstractTreeMapNode> probing = new SimpleSingleSelection<AbstractTreeMapNode>(null);
    private final MutableFilter<AbstractTreeMapNode> filter = new SimpleFilter<AbstractTreeMapNode>();
    private final MutableFilter<AbstractTreeMapNode> search = new SimpleFilter<AbstractTreeMapNode>();
    private ParentTreeMapNode root;
    // Reset to the root on each rebuild; setCurrentRoot stores any node without checking it.
    private AbstractTreeMapNode currentRoot;
    // The largest leaf size from the last computeSizes. Parent sums are not included.
    private double maximumSize;

    public DefaultTreeMapModel(TableModel table, CPColorFactory<Color> colorFactory, CPFontFactory<Font> fontFactory) {
        this.table = table;
        this.colorFactory = colorFactory;
        this.fields = new DefaultTreeMapField[table.getColumnCount()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new DefaultTreeMapField(i, table.getColumnName(i), table.getColumnClass(i));
        }
        // Must come before buildTree, which reads the group-by and size fields from these
        // settings.
        this.settings = new DefaultTreeMapSettings<Color, Font>(this, colorFactory, fontFactory);
        buildTree();
    }

    /**
     * Groups the rows again by the group-by fields of the settings.
     */
    void buildTree() {
        TreeMapField[] groupBy = settings.getGroupByTreeMapFields();
        // The root has a null name and groups its children by the first field. With no group-by
        // fields, every leaf hangs directly under the root.
        root = new ParentTreeMapNode(null, this, null, groupBy.length > 0 ? groupBy[0] : null);
        for (int row = 0; row < table.getRowCount(); row++) {
            AbstractTreeMapNode node = root;
            for (int level = 0; level < groupBy.length; level++) {
                Object value = table.getValueAt(row, (Integer) groupBy[level].getIndex());
                // Example: grouping by two columns, rows (EU, FR), (EU, DE) and (US, US) give root
                // → EU{FR, DE} and US{US}. The second EU row finds the existing EU node here
                // instead of creating a new one.
                AbstractTreeMapNode child = node.findChild(value);
                if (child == null) {
                    // Each new parent records the field it was grouped by and the field for its
                    // own children, which is null on the last level.
                    child = new ParentTreeMapNode(value, this, groupBy[level], level + 1 < groupBy.length ? groupBy[level + 1] : null);
                    node.add(child);
                }
                node = child;
            }
            // One leaf per row, always placed under the deepest group node.
            node.add(new LeafTreeMapNode(row, this));
        }
        currentRoot = root;
        // Cleared because the old nodes they may hold are no longer in the rebuilt tree.
        selection.clearSelection();
        probing.clearSelection();
        computeSizes();
        computeColors();
    }

    /**
     * A leaf's size is its value of the size field (1 without one), a parent's the sum of its
     * children's.
     */
    void computeSizes() {
        TreeMapField sizeField = settings.getSizeTreeMapField();
        maximumSize = 0;
        // Children come before their parent in this walk, so a parent's sum reads sizes that are
        // already set.
        for (AbstractTreeMapNode node : depthFirstIterator(root)) {
            double size = 0;
            if (node.isLeaf()) {
                // Without a valid size field, each leaf counts 1, so a parent's size equals its
                // number of leaves.
                Object value = sizeField.isValid() ? getValueAt(node, (Integer) sizeField.getIndex()) : Double.valueOf(1);
                // Null, non-numeric and NaN values count as 0. For example, leaves 3, null and 5
                // give their parent 8.
                size = value instanceof Number && !Double.isNaN(((Number) value).doubleValue()) ? ((Number) value).doubleValue() : 0;
                maximumSize = Math.max(maximumSize, size);
            } else {
                for (Object child : node.getChildren()) {
                    size += ((AbstractTreeMapNode) child).getSize();
                }
            }
            node.setSize(size);
        }
    }

    /**
     * Colours each node by the colour map of the colour field, applied to the node's aggregate value.
     */
    void computeColors() {
        TreeMapField colorField = settings.getColorTreeMapField();
        TreeMapFieldSettings<Color, Font> fieldSettings = settings.getFieldSettings(colorField);
        // A colour map is created only when none exists. Once set, it is kept across later
        // recomputations with the range it was built with.
        if (colorField.isValid() && fieldSettings.getColorMap() == null) {
            fieldSettings.setColorMap(new SimpleColorMap(colorFactory, getNumericMin(colorField), getNumericMax(colorField)));
        }
        CPColor<Color> gray = colorFactory.createColor(192, 192, 192);
        for (AbstractTreeMapNode node : preorderEnumeration(root)) {
            // Without a valid colour field, every node gets the same light grey.
            node.setColor(colorField.isValid() ? fieldSettings.getColorMap().getColor(getAggregateValue(node, colorField)) : gray);
        }
    }

    public DefaultTreeMapSettings<Color, Font> getSettings() {
        return settings;
    }

    public AbstractTreeMapNode getRoot() {
        return root;
    }

    public AbstractTreeMapNode getCurrentRoot() {
        return currentRoot;
    }

    public void setCurrentRoot(AbstractTreeMapNode currentRoot) {
        this.currentRoot = currentRoot;
    }

    public boolean isRoot(AbstractTreeMapNode node) {
        return node == root;
    }

    public AbstractTreeMapNode getParent(AbstractTreeMapNode node) {
        return (AbstractTreeMapNode) node.getParent();
    }

    public Iterable<AbstractTreeMapNode> getChildren(AbstractTreeMapNode node) {
        return node.getChildren();
    }

    public boolean hasNoChildren(AbstractTreeMapNode node) {
        return node.hasNoChildren();
    }

    public boolean isLeaf(AbstractTreeMapNode node) {
        return node.isLeaf();
    }

    public int getLevel(AbstractTreeMapNode node) {
        return node.getLevel();
    }

    public Shape getShape(AbstractTreeMapNode node) {
        return node.getShape();
    }

    public CPColor<Color> getColor(AbstractTreeMapNode node) {
        return node.getColor();
    }

    public double getSize(AbstractTreeMapNode node) {
        return node.getSize();
    }

    public double getMaximumSize() {
        return maximumSize;
    }

    public TreeMapField<AbstractTreeMapNode, Integer> getGroupByField(AbstractTreeMapNode node) {
        return node.getChildrenGroupByField();
    }

    /**
     * Visits the children of a node before the node itself.
     */
    public Iterable<AbstractTreeMapNode> depthFirstIterator(AbstractTreeMapNode root) {
        List<AbstractTreeMapNode> nodes = new ArrayList<AbstractTreeMapNode>();
        // Passing false for preorder makes collect append each node after its subtree.
        collect(root, nodes, false, false);
        return nodes;
    }

    public Iterable<AbstractTreeMapNode> preorderEnumeration(AbstractTreeMapNode root) {
        List<AbstractTreeMapNode> nodes = new ArrayList<AbstractTreeMapNode>();
        collect(root, nodes, true, false);
        return nodes;
    }

    public Iterable<AbstractTreeMapNode> parentPreorderEnumeration(AbstractTreeMapNode root) {
        List<AbstractTreeMapNode> nodes = new ArrayList<AbstractTreeMapNode>();
        collect(root, nodes, true, true);
        return nodes;
    }

    private void collect(AbstractTreeMapNode node, List<AbstractTreeMapNode> nodes, boolean preorder, boolean parentsOnly) {
        // Skipping a leaf loses nothing, since leaves have no children to visit.
        if (parentsOnly && node.isLeaf()) {
            return;
        }
        if (preorder) {
            nodes.add(node);
        }
        for (Object child : node.getChildren()) {
            collect((AbstractTreeMapNode) child, nodes, preorder, parentsOnly);
        }
        if (!preorder) {
            nodes.add(node);
        }
    }

    public boolean isNumericType(TreeMapField<AbstractTreeMapNode, Integer> field) {
        return field.isValid() && Number.class.isAssignableFrom(getColumnClass(field.getIndex()));
    }

    public boolean isTemporalType(TreeMapField<AbstractTreeMapNode, Integer> field) {
        return field.isValid() && Date.class.isAssignableFrom(getColumnClass(field.getIndex()));
    }

    public boolean isVisualType(TreeMapField<AbstractTreeMapNode, Integer> field) {
        return field.isValid() && Icon.class.isAssignableFrom(getColumnClass(field.getIndex()));
    }

    public Double getNumericMin(TreeMapField<AbstractTreeMapNode, Integer> field) {
        return getNumericBound(field, true);
    }

    public Double getNumericMax(TreeMapField<AbstractTreeMapNode, Integer> field) {
        return getNumericBound(field, false);
    }

    /**
     * The least or greatest value of a numeric or temporal field over all rows, or null.
     */
    private Double getNumericBound(TreeMapField<AbstractTreeMapNode, Integer> field, boolean min) {
        if (!isNumericType(field) && !isTemporalType(field)) {
            return null;
        }
        Double bound = null;
        for (int row = 0; row < table.getRowCount(); row++) {
            Object value = table.getValueAt(row, field.getIndex());
            // Dates compare by their millisecond time. Other values become NaN and are skipped, so
            // a column holding only nulls yields null.
            double v = value instanceof Number ? ((Number) value).doubleValue() : value instanceof Date ? ((Date) value).getTime() : Double.NaN;
            // The strict comparison keeps the first of several equal extremes.
            if (!Double.isNaN(v) && (bound == null || (min ? v < bound : v > bound))) {
                bound = v;
            }
        }
        return bound;
    }

    public Object getValueAt(AbstractTreeMapNode node, Integer column) {
        // Parent nodes have no row, so their direct value is null.
        return node.getRow() != null ? table.getValueAt((Integer) node.getRow(), column) : null;
    }

    /**
     * A leaf's value; for a parent, the field's aggregation over its leaves when the field is
     * numeric, otherwise the value that all its leaves share, or null.
     */
    public Object getAggregateValue(AbstractTreeMapNode node, TreeMapField<AbstractTreeMapNode, Integer> field) {
        if (!field.isValid()) {
            return null;
        }
        if (node.isLeaf()) {
            return getValueAt(node, field.getIndex());
        }
        List<Object> values = new ArrayList<Object>();
        // Gathers every leaf below the node, at any depth.
        for (AbstractTreeMapNode leaf : depthFirstIterator(node)) {
            if (leaf.isLeaf()) {
                values.add(getValueAt(leaf, field.getIndex()));
            }
        }
        if (isNumericType(field)) {
            double[] numbers = new double[values.size()];
            for (int i = 0; i < numbers.length; i++) {
                // Non-numbers, such as null, reach the aggregation as NaN. How they count is up to
                // the aggregation.
                numbers[i] = values.get(i) instanceof Number ? ((Number) values.get(i)).doubleValue() : Double.NaN;
            }
            return settings.getFieldSettings(field).getAggregation().aggregate(numbers);
        }
        // Example: leaf values A, A, A give A; A, B gives null; a parent with no leaves gives
        // null. Null values compare as equal to each other.
        Object shared = values.isEmpty() ? null : values.get(0);
        for (Object value : values) {
            if (shared == null ? value != null : !shared.equals(value)) {
                return null;
            }
        }
        return shared;
    }

    public String getStringValue(AbstractTreeMapNode node, TreeMapField<AbstractTreeMapNode, Integer> field) {
        Object value = getAggregateValue(node, field);
        CPFormat format = settings.getFieldSettings(field).getFormat();
        if (format != null) {
            // The format also receives null when the leaves disagree or the field is invalid.
            return format.format(value);
        }
        return value != null ? value.toString() : "";
    }

    public TreeMapField<AbstractTreeMapNode, Integer> getTreeMapField(int index) {
        // Throws ArrayIndexOutOfBoundsException for an index outside the table's columns.
        return fields[index];
    }

    /**
     * Returns the field of the column with this name, or null when the table has none.
     */
    public TreeMapField<AbstractTreeMapNode, Integer> getTreeMapFieldByName(String name) {
        for (DefaultTreeMapField field : fields) {
            // With duplicate column names, the first column wins.
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    public int getColumnCount() {
        return fields.length;
    }

    public String getColumnName(Integer column) {
        return table.getColumnName(column);
    }

    public Class<?> getColumnClass(Integer column) {
        return table.getColumnClass(column);
    }

    public MutableFilter<AbstractTreeMapNode> getFilter() {
        return filter;
    }

    public MutableFilter<AbstractTreeMapNode> getSearch() {
        return search;
    }

    public Selection<AbstractTreeMapNode> getHighlighting() {
        // Highlighting returns the same object as the selection, so it always shows the selected
        // nodes.
        return selection;
    }

    public MutableSelection<AbstractTreeMapNode> getSelection() {
        return selection;
    }

    public MutableSingleSelection<AbstractTreeMapNode> getProbing() {
        return probing;
    }
}
