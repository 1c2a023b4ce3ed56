// Stand-in for the maker's graphics library: a CPColor over java.awt.Color.
package com.macrofocus.igraphics;

import java.awt.Color;

public class AwtColor implements CPColor<Color> {
    private final Color color;

    public AwtColor(Color color) {
        this.color = color;
    }

    public Color getNativeColor() {
        return color;
    }

    public int getRed() {
        return color.getRed();
    }

    public int getGreen() {
        return color.getGreen();
    }

    public int getBlue() {
        return color.getBlue();
    }
}
