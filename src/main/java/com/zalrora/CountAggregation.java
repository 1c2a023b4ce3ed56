/*
 * Counts the array entries that are neither infinite nor NaN.
 */
package com.zalrora;

class CountAggregation implements Aggregation {

    public Double aggregate(double[] values) {
        int n = 0;
        for (double value : values) {
            if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                n++;
            }
        }
        // An empty or all-NaN array gives 0.0, never null, unlike the average, max and min
        // aggregations.
        return (double)n;
    }

    public boolean requestSizeWeightValues() {
        return false;
    }

    public String toString() {
        return "Count";
    }
}
