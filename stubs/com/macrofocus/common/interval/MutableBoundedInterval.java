// Stand-in for the maker's common library: an interval [start, start + extent] inside [minimum, maximum].
package com.macrofocus.common.interval;

public interface MutableBoundedInterval {

    double getStart();

    double getExtent();

    double getMinimum();

    double getMaximum();

    void setValue(double start, double extent);

    void setMinMax(double minimum, double maximum);
}
