/*
 * Sums an array of doubles, skipping NaN and infinite entries.
 */
package com.zalrora;

/**
 * Adds values together.
 *
 */
class SumAggregation implements Aggregation {

    public Double aggregate(double[] values) {
        // Starting from null lets an empty or all-NaN input return null instead of 0; for example
        // {1, NaN, 2} gives 3.0.
        Double sum = null;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                if (sum != null) {
                    sum += value;
                } else {
                    sum = value;
                }
            }
        }
        return sum;
    }

    public boolean requestSizeWeightValues() {
        return false;
    }

    public String toString() {
        return "Sum";
    }
}
