// Stand-in for the maker's geometry library: walks the outline of a shape segment by segment.
package com.macrofocus.geom;

/**
 * Segment codes: 0 move, 1 line, 2 quad, 3 cubic, 4 close.
 */
public interface PathIterator {

    boolean isDone();

    int currentSegment(double[] coords);

    void next();
}
