/*
 * Represents a tree map leaf that wraps one table row and never has children: child queries return
 * empty lists or null, adding a child throws, and the row serves as the node name. Equality needs
 * the same concrete class, the same model instance and equal rows, while hashing and ordering look
 * at the row alone.
 */
package com.zalrora;

import java.util.Collections;

/**
 * Implements a leaf node of the tree map.
 *
 * @param <Row> the type that represents a row in a table
 * @param <Column> the type that represents a column in a table
 *
 */
public class LeafTreeMapNode<N extends LeafTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> extends AbstractTreeMapNode<N, Row, Column, Color, Font> implements Comparable<N> {

    /**
     * The associated row.
     */
    private final Row row;

    public LeafTreeMapNode(Row row, TreeMapModel<N, Row, Column, Color, Font> model) {
        super(model);
        this.row = row;
    }

    @Override
    public Row getRow() {
        return row;
    }
    
    // --- Children ---

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
	public TreeMapField<N, Column> getGroupByField() {
    	return null;
	}

    @Override
	public TreeMapField<N, Column> getChildrenGroupByField() {
    	return null;
	}

    @Override
    public Iterable<N> getChildren() {
        return Collections.emptyList();
    }

    @Override
	public Iterable<N> getChildrenOfTypeParent() {
    	return Collections.emptyList();
	}
    
    @Override
	public void add(N newChild) {
    	// Leaves hold no children, so any attempt to add one fails at runtime.
    	throw new UnsupportedOperationException();
	}

	@Override
	@SuppressWarnings("unchecked")
	public N findChild(Object name) {
		return null;
	}

	@Override
	public boolean hasNoChildren() {
		return true;
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public Object getNodeName() {
		return row;
	}
	
	@Override
	@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		LeafTreeMapNode that = (LeafTreeMapNode) o;

		// Models are compared by identity, so leaves with equal rows in different models are
		// unequal even though their hash codes match.
		if (this.model != that.model) {
			return false;
		}

		return this.row == that.row || this.row.equals(that.row);
	}
	
	@Override
	public int hashCode() {
		return row.hashCode();
	}

	@Override
	public int compareTo(N o) {
		if (o instanceof LeafTreeMapNode) {
			// The cast requires the row type to implement Comparable, otherwise a
			// ClassCastException is thrown.
			return ((Comparable) this.row).compareTo(o.getRow());
		} else {
			// Other node kinds are ordered by hash code, so a leaf hashing to 3 sorts before a
			// node hashing to 7.
			return Long.compare(this.hashCode(), o.hashCode());
		}
	}
}
