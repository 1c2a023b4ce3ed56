package com.zalrora;

/**
 * Stub aggregation function that never aggregates values.
 *
 */
class NoneAggregation implements Aggregation {

    @Override
    public Double aggregate(double[] values) {
        // Always null, so callers must treat a missing aggregate as a possible result.
        return null;
    }

    @Override
    public boolean requestSizeWeightValues() {
        // This function never needs the weights, so callers may skip collecting them.
        return false;
    }

    @Override
    public String toString() {
        return "None"; // (no aggregation)
    }
}
