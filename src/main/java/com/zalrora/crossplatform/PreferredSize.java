package com.zalrora.crossplatform;

import com.macrofocus.common.geom.Dimension;

/**
 * The size that a label asks for.
 */
public interface PreferredSize {

    /**
     * Asked anew on each call, so it can follow later changes to the label.
     */
    Dimension getPreferredSize();

    double getPreferredHeight();
}
