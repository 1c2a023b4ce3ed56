// Stand-in for the maker's graphics library: makes java.awt colours.
package com.macrofocus.igraphics;

import java.awt.Color;

public class AwtColorFactory implements CPColorFactory<Color> {

    public CPColor<Color> createColor(int red, int green, int blue) {
        return new AwtColor(new Color(red, green, blue));
    }
}
