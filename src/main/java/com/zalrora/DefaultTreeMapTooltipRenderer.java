package com.zalrora;

import com.macrofocus.igraphics.Insets;

/**
 * Tooltip defaults.
 */
public class DefaultTreeMapTooltipRenderer {

    /**
     * The space around the text of a tooltip row.
     */
    public static final Insets DEFAULT_BORDER = new Insets(1, 2, 1, 2);
}
