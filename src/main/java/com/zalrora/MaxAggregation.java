package com.zalrora;

class MaxAggregation implements Aggregation {

    public Double aggregate(double[] values) {
        // Starts at the lowest finite double; if no finite value exists, -Double.MAX_VALUE is
        // returned unchanged.
        double max = -Double.MAX_VALUE;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                if (value > max) {
                    max = value;
                }
            }
        }

        return max;
    }

    public boolean requestSizeWeightValues() {
        return false;
    }

    public String toString() {
        return "Max";
    }
}
