package com.zalrora.treeplot;

/**
 * A point, also a vector, that is a node of two linked lists: the list of all points sorted by x
 * then y (next, prev) and the ring of the convex hull (chnext, chprev).
 */
public class Spoint {
    public double x;
    public double y;
    public Spoint next;
    public Spoint prev;
    public Spoint chnext;
    public Spoint chprev;

    public Spoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the angle at b between the directions to a and to c, in degrees.
     */
    public static double angleBetweenPoints(Spoint a, Spoint b, Spoint c) {
        Spoint u = a.subtract(b);
        Spoint v = c.subtract(b);
        // Cosine from the dot product over both lengths. If a or c equals b, a length is zero and
        // the angle comes out NaN.
        double cos = (u.x * v.x + u.y * v.y) / (Math.hypot(u.x, u.y) * Math.hypot(v.x, v.y));
        // Rounding can push the cosine just past 1 or -1, where acos gives NaN, so it is clamped
        // first.
        return Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cos))));
    }

    /**
     * Returns where the line through p1 along d1 meets the line through p2 along d2, or null when
     * they are parallel.
     */
    public static Spoint infiniteLineIntersection(Spoint p1, Spoint d1, Spoint p2, Spoint d2) {
        double det = d1.x * d2.y - d1.y * d2.x;
        if (det == 0.0) {
            return null;
        }
        // Cramer's rule for p1 + t*d1 = p2 + s*d2. For p1 (0,0), d1 (1,0), p2 (2,5) and d2 (0,1):
        // det 1, t 2, point (2,0).
        double t = ((p2.x - p1.x) * d2.y - (p2.y - p1.y) * d2.x) / det;
        return p1.add(d1.scale(t));
    }

    public Spoint add(Spoint other) {
        return new Spoint(x + other.x, y + other.y);
    }

    public Spoint subtract(Spoint other) {
        return new Spoint(x - other.x, y - other.y);
    }

    public Spoint scale(double factor) {
        return new Spoint(x * factor, y * factor);
    }

    /**
     * Turns this vector a quarter turn to the left.
     */
    public Spoint normalLeft() {
        return new Spoint(-y, x);
    }

    public double distance(Spoint other) {
        return Math.hypot(x - other.x, y - other.y);
    }

    /**
     * Links p into the sorted list that holds this point, walking from here in either direction.
     *
     * @return false, adding nothing, when the list already holds a point equal to p.
     */
    public boolean Insert(Spoint p) {
        Spoint q = this;
        if (compare(p, q) < 0) {
            // Stops at the first point not below p, so a point equal to p is met here and refused.
            while (q.prev != null && compare(p, q.prev) <= 0) {
                q = q.prev;
            }
            if (compare(p, q) == 0) {
                return false;
            }
            p.prev = q.prev;
            p.next = q;
            if (q.prev != null) {
                q.prev.next = p;
            }
            q.prev = p;
        } else {
            while (q.next != null && compare(p, q.next) >= 0) {
                q = q.next;
            }
            if (compare(p, q) == 0) {
                return false;
            }
            p.next = q.next;
            p.prev = q;
            if (q.next != null) {
                q.next.prev = p;
            }
            q.next = p;
        }
        return true;
    }

    /**
     * Orders by x, then y; this same order decides which points are duplicates.
     */
    private static int compare(Spoint a, Spoint b) {
        return a.x != b.x ? Double.compare(a.x, b.x) : Double.compare(a.y, b.y);
    }
}
