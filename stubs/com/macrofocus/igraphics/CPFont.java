// Stand-in for the maker's graphics library: a font of the platform.
package com.macrofocus.igraphics;

public interface CPFont<Font> {

    enum Weight {
        BOLD
    }

    Font getNativeFont();

    float getSize2D();

    CPFont<Font> deriveFontSize(double size);

    CPFont<Font> deriveFontWeight(Weight weight);
}
