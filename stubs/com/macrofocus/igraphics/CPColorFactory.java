// Stand-in for the maker's graphics library: makes colours of the platform.
package com.macrofocus.igraphics;

public interface CPColorFactory<Color> {

    CPColor<Color> createColor(int red, int green, int blue);
}
