package com.zalrora;

class MinAggregation implements Aggregation {

    public Double aggregate(double[] values) {
        // Starts at the highest finite double; with no finite input, Double.MAX_VALUE is returned
        // unchanged.
        double min = Double.MAX_VALUE;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                if (value < min) {
                    min = value;
                }
            }
        }
        return min;
    }

    public boolean requestSizeWeightValues() {
        return false;
    }

    public String toString() {
        return "Min";
    }
}
