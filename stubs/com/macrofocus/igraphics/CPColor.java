// Stand-in for the maker's graphics library: a colour of the platform.
package com.macrofocus.igraphics;

public interface CPColor<Color> {

    Color getNativeColor();

    int getRed();

    int getGreen();

    int getBlue();
}
