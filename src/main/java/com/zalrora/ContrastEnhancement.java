package com.zalrora;

import com.macrofocus.igraphics.CPColor;

/**
 * Keeps a label readable on the colour of its node: a label colour whose brightness is too close
 * to the node's is replaced by the dark or the light colour, whichever stands out.
 */
public class ContrastEnhancement<Color> {
    private static final double THRESHOLD = 0.5;

    private final CPColor<Color> dark;
    private final CPColor<Color> light;

    public ContrastEnhancement(CPColor<Color> dark, CPColor<Color> light) {
        this.dark = dark;
        this.light = light;
    }

    public CPColor<Color> adjustLabelColor(CPColor<Color> labelColor, CPColor<Color> nodeColor) {
        double node = brightness(nodeColor);
        // Keeps the label colour when the brightness differs by at least half the scale. A black
        // label (0) on a white node (1.0) stays.
        if (Math.abs(brightness(labelColor) - node) >= THRESHOLD) {
            return labelColor;
        }
        // At a node brightness of exactly 0.5 the light colour is chosen.
        return node > 0.5 ? dark : light;
    }

    private static double brightness(CPColor<?> color) {
        // The weights add up to 1, so channels of 0 to 255 give a result in [0, 1].
        return (0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue()) / 255.0;
    }
}
