// Stand-in for the maker's colour map library: numbers blend two colours between a minimum and a
// maximum, any other value takes a palette colour of its own.
package com.macrofocus.colormap;

import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;

import java.util.HashMap;
import java.util.Map;

public class SimpleColorMap implements MutableColorMap {
    private static final int[] LOW = {44, 123, 182};
    private static final int[] HIGH = {215, 25, 28};
    private static final int[] PALETTE = {0x1f77b4, 0xff7f0e, 0x2ca02c, 0xd62728, 0x9467bd, 0x8c564b, 0xe377c2, 0x7f7f7f, 0xbcbd22, 0x17becf};

    private final CPColorFactory<?> factory;
    private final Double minimum;
    private final Double maximum;
    private final Map<Object, CPColor> categories = new HashMap<Object, CPColor>();

    /**
     * @param minimum the value of the low colour, or null when the values are not numbers
     * @param maximum the value of the high colour, or null when the values are not numbers
     */
    public SimpleColorMap(CPColorFactory<?> factory, Double minimum, Double maximum) {
        this.factory = factory;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    public CPColor getColor(Object value) {
        if (value instanceof Number && minimum != null && maximum != null) {
            double range = maximum - minimum;
            double t = range > 0 ? (((Number) value).doubleValue() - minimum) / range : 0.5;
            t = Double.isNaN(t) ? 0.5 : Math.max(0, Math.min(1, t));
            return factory.createColor(blend(LOW[0], HIGH[0], t), blend(LOW[1], HIGH[1], t), blend(LOW[2], HIGH[2], t));
        }
        CPColor color = categories.get(value);
        if (color == null) {
            int rgb = PALETTE[categories.size() % PALETTE.length];
            color = factory.createColor((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
            categories.put(value, color);
        }
        return color;
    }

    private static int blend(int low, int high, double t) {
        return (int) Math.round(low + (high - low) * t);
    }
}
