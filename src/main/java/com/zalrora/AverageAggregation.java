package com.zalrora;

class AverageAggregation implements Aggregation {

    public Double aggregate(double[] values) {
        double sum = 0;
        int n = 0;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                n++;
                sum += value;
            }
        }
        // Infinite and NaN entries are skipped; when none remain, nothing is aggregated: null.
        return n > 0 ? sum / n : null;
    }

    public boolean requestSizeWeightValues() {
        return false;
    }

    public String toString() {
        return "Average";
    }
}
