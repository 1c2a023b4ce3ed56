package com.zalrora.crossplatform;

import com.macrofocus.labeling.EnhancedLabel;

import java.awt.image.BufferedImage;

/**
 * Measures labels, also when no graphics is at hand: then an off-screen image lends its own.
 */
public class Headless<Color, Font> {

    @SuppressWarnings("unchecked")
    public PreferredSize sizeLabel(EnhancedLabel<Color, Font> label, TGraphics<Color, Font> g, int width, int height) {
        // Without graphics, a 1×1 image supplies the font metrics. The cast holds only when Color
        // and Font are the AWT types.
        if (g == null) {
            g = (TGraphics) new Java2DGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics());
        }
        return g.sizeLabel(label, width, height);
    }
}
