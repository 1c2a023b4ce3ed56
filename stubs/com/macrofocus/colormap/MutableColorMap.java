// Stand-in for the maker's colour map library: gives the colour of a value.
package com.macrofocus.colormap;

import com.macrofocus.igraphics.CPColor;

public interface MutableColorMap {

    CPColor getColor(Object value);
}
