// Stand-in for the maker's graphics library: a CPFont over java.awt.Font.
package com.macrofocus.igraphics;

import java.awt.Font;

/**
 * Wraps java.awt.Font; deriveFontWeight ignores the weight, always giving bold.
 */
public class AwtFont implements CPFont<Font> {
    private final Font font;

    public AwtFont(Font font) {
        this.font = font;
    }

    public Font getNativeFont() {
        return font;
    }

    public float getSize2D() {
        return font.getSize2D();
    }

    public CPFont<Font> deriveFontSize(double size) {
        return new AwtFont(font.deriveFont((float) size));
    }

    public CPFont<Font> deriveFontWeight(Weight weight) {
        return new AwtFont(font.deriveFont(Font.BOLD));
    }
}
