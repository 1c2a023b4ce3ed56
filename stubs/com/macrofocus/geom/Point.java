// Stand-in for the maker's geometry library: a point with int coordinates.
package com.macrofocus.geom;

public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
