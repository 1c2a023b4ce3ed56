// Stand-in for the maker's graphics library: makes java.awt fonts.
package com.macrofocus.igraphics;

import java.awt.Font;

public class AwtFontFactory implements CPFontFactory<Font> {

    public CPFont<Font> createFont(String name, double size) {
        return new AwtFont(new Font(name, Font.PLAIN, 1).deriveFont((float) size));
    }
}
