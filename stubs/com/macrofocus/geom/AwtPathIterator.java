// Stand-in for the maker's geometry library: hands a Java2D path iterator on.
package com.macrofocus.geom;

class AwtPathIterator implements PathIterator {
    private final java.awt.geom.PathIterator iterator;

    AwtPathIterator(java.awt.Shape shape) {
        this.iterator = shape.getPathIterator(null);
    }

    public boolean isDone() {
        return iterator.isDone();
    }

    public int currentSegment(double[] coords) {
        // Java2D uses the same codes: 0 move, 1 line, 2 quad, 3 cubic, 4 close.
        return iterator.currentSegment(coords);
    }

    public void next() {
        iterator.next();
    }
}
