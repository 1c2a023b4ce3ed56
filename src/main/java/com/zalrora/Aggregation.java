package com.zalrora;

import jsinterop.annotations.JsType;

/**
 * An aggregation function for <code>double</code> values.
 *
 */
@JsType
public interface Aggregation {

    /**
     * Returns the aggregate of the given values, or null when nothing is aggregated.
     */
    Double aggregate(double[] values);

    /**
     * Returns true if this aggregation function needs to know the array of weight values.
     *
     */
    boolean requestSizeWeightValues();
}
