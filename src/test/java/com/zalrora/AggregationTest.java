/*
 * Checks that every aggregation skips NaN and both infinities. It also checks what each one
 * returns once no finite value is left.
 */
package com.zalrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AggregationTest {
    /**
     * Only 1, 4 and −2 are finite, so the sum is 3, the average 1, the maximum 4, the minimum −2
     * and the count 3.
     */
    private static final double[] MIXED = {1, Double.NaN, 4, Double.POSITIVE_INFINITY, -2, Double.NEGATIVE_INFINITY};
    private static final double[] EMPTY = {};

    @Test
    public void finiteValuesOnlyAreAggregated() {
        assertEquals(3.0, new SumAggregation().aggregate(MIXED), 0);
        assertEquals(1.0, new AverageAggregation().aggregate(MIXED), 0);
        assertEquals(4.0, new MaxAggregation().aggregate(MIXED), 0);
        assertEquals(-2.0, new MinAggregation().aggregate(MIXED), 0);
        assertEquals(3.0, new CountAggregation().aggregate(MIXED), 0);
        // NoneAggregation returns null even when there is data.
        assertNull(new NoneAggregation().aggregate(MIXED));
    }

    @Test
    public void emptyInput() {
        assertNull(new SumAggregation().aggregate(EMPTY));
        // A lone NaN counts as no input, so it gives the same null as an empty array.
        assertNull(new AverageAggregation().aggregate(new double[]{Double.NaN}));
        assertNull(new MaxAggregation().aggregate(EMPTY));
        assertNull(new MinAggregation().aggregate(new double[]{Double.NaN}));
        // Count is the one aggregation here that gives 0 rather than null when there is nothing to
        // count.
        assertEquals(0.0, new CountAggregation().aggregate(EMPTY), 0);
        assertNull(new NoneAggregation().aggregate(EMPTY));
    }
}
