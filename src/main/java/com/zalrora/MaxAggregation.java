package com.zalrora;

class MaxAggregation implements Aggregation {

    public Double aggregate(double[] values) {
        // If no finite value exists, nothing is aggregated and null is returned.
        Double max = null;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                if (max == null || value > max) {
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
