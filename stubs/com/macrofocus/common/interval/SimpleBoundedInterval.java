// Stand-in for the maker's common library: a plain bounded interval.
package com.macrofocus.common.interval;

public class SimpleBoundedInterval implements MutableBoundedInterval {
    private double start;
    private double extent;
    private double minimum;
    private double maximum;

    public SimpleBoundedInterval(double start, double extent, double minimum, double maximum) {
        this.start = start;
        this.extent = extent;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public double getStart() {
        return start;
    }

    public double getExtent() {
        return extent;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public void setValue(double start, double extent) {
        this.start = start;
        this.extent = extent;
    }

    public void setMinMax(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }
}
