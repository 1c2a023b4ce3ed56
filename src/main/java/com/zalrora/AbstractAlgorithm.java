package com.zalrora;

import com.macrofocus.common.properties.MutableProperties;
import com.macrofocus.common.properties.SimpleProperties;

/**
 * Defaults of a layout algorithm: children are contained in their parent and fill it, parents are
 * not coloured, leaf labels are rendered, and nodes are visited in preorder.
 */
public abstract class AbstractAlgorithm<N, Row, Column, Color, Font> implements Algorithm<N, Row, Column, Color, Font> {

    @Override
    public boolean isChildContained() {
        return true;
    }

    @Override
    public boolean isColorParent() {
        return false;
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return true;
    }

    public boolean isSpaceFilling() {
        return true;
    }

    /**
     * Returns a new empty object on every call, so a change made to one returned instance is not
     * seen by the next call.
     */
    public MutableProperties getProperties() {
        return new SimpleProperties();
    }

    /**
     * Preorder hands out each parent before any of its children.
     */
    public Iterable<N> iterator(TreeMapModel<N, Row, Column, Color, Font> model, N root) {
        return model.preorderEnumeration(root);
    }
}
