// Stand-in for the maker's graphics library: makes fonts of the platform.
package com.macrofocus.igraphics;

public interface CPFontFactory<Font> {

    CPFont<Font> createFont(String name, double size);
}
