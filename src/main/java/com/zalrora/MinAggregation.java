/*
 * Finds the smallest finite entry of an array, skipping infinite and NaN values, and does not ask
 * for size-weight values.
 */
package com.zalrora;

class MinAggregation implements Aggregation {

    public Double aggregate(double[] values) {
        // With no finite input, nothing is aggregated and null is returned.
        Double min = null;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                // The null check seeds min with the first finite value; e.g. {NaN, 3, -2} sets min
                // to 3, then to -2.
                if (min == null || value < min) {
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
