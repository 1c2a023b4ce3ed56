package com.zalrora;

import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.GeneralPath;
import com.macrofocus.geom.Shape;
import com.zalrora.treeplot.Spoint;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tree map node that contains other tree map node.
 * It provides convenience methods for accessing the children
 * field and caches information for speeding hit testing.
 * The nested shape defaults to the shape of the node.
 *
 */
public class ParentTreeMapNode<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> extends AbstractTreeMapNode<N, Row, Column, Color, Font> {

    /**
     * The name of the parent, typically used for displaying its value,
     * most commonly a String and may be <tt>null</tt>.
     */
    private final Object name;

    /**
     * The children of this parent node. The list is lazily initialized
     * and is <tt>null</tt> if there are no children.
     */
    private List<N> children;

    /**
     * Holds the ParentTreeMapNode children in the order they were added.
     */
    private List<N> parentChildren; // Optimization for nested shapes, only contains children of type parent

    /**
     * Cache for name to child mapping for supporting fast hit tests and updates.
     * The cache is lazily initialized and requires re-initialized when invalidated.
     */
    private SoftReference<Map<Object, N>> childMapCache;

    private final TreeMapField<N,Column> groupByField;

    private final TreeMapField<N,Column> childrenGroupByField;

    private Shape nestedShape;

    /**
     * Cache for the minimum enclosing circle.
     */
    private Map<Pair<Column, Column>, Ellipse2D> mecCache;

    private Map<Pair<Column, Column>, GeneralPath> convexHullCache;

    public ParentTreeMapNode(Object name, TreeMapModel<N, Row, Column, Color, Font> model, TreeMapField<N,Column> groupByField, TreeMapField<N,Column> childrenGroupByField) {
        super(model);
        this.name = name;
        this.groupByField = groupByField;
        this.childrenGroupByField = childrenGroupByField;
    }

    @Override
    public Row getRow() {
        return null;
    }

    @Override
    public TreeMapField<N,Column> getGroupByField() {
        return groupByField;
    }

    @Override
    public TreeMapField<N,Column> getChildrenGroupByField() {
        // A null childrenGroupByField falls back to the size field from the model settings.
        return childrenGroupByField != null ? childrenGroupByField : model.getSettings().getSizeTreeMapField();
    }

    @Override
    public int getChildCount() {
        return children != null ? children.size() : 0;
    }

    @Override
    public boolean hasNoChildren() {
        // This is true only until the first add. The list is created there and is not reset in
        // this class.
        return children == null;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public Iterable<N> getChildren() {
        return children != null ? children : Collections.<N>emptyList();
    }

    @Override
    public Iterable<N> getChildrenOfTypeParent() {
        return parentChildren != null ? parentChildren : Collections.<N>emptyList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void add(N child) {
        if (children == null) {
            children = new ArrayList<N>();
        }

        // A leaf is added at most once, judged by equals. A parent child is appended on every
        // call, to children and to parentChildren.
        if (!(child instanceof LeafTreeMapNode) || !children.contains(child)) {
            children.add(child);
        }
        // The parent is set even when the leaf was already present.
        child.setParent(getSelf());

        // Update the child map
        if (child instanceof ParentTreeMapNode) {
            if (parentChildren == null) {
                parentChildren = new ArrayList<N>();
            }
            parentChildren.add(child);

            // The map is updated only if it exists and has not been cleared. Otherwise the next
            // getChildMap rebuilds it from children, including this child.
            if (childMapCache != null) {
                Map<Object, N> childMap = childMapCache.get();
                if (childMap != null) {
                    childMap.put(child.getNodeName(), child);
                }
            }
        }
    }

    /**
     * Returns the map from node name to the children of type parent,
     * rebuilding it if it was released by the garbage collector.
     *
     * @return the child map.
     */
    @SuppressWarnings({"unchecked"})
    Map<Object, N> getChildMap() {
        // The soft reference lets the garbage collector drop the map under memory pressure. It is
        // then rebuilt from children.
        if (childMapCache == null) { // Lazy initialization
            Map<Object, N> childMap = createChildMap();
            childMapCache = new SoftReference<Map<Object, N>>(childMap); // Initialize cache with soft references
            return childMap;
        } else {
            Map<Object, N> childMap = childMapCache.get();
            if (childMap == null) {
                childMap = createChildMap();
                childMapCache = new SoftReference<Map<Object, N>>(childMap);
            }
            return childMap;
        }
    }

    /**
     * Creates the child map.
     *
     * @return the child map.
     */
    Map<Object, N> createChildMap() {
        Map<Object, N> childMap = new HashMap<Object, N>();
        for (AbstractTreeMapNode<N, Row, Column, Color, Font> child : getChildren()) {
            if (child instanceof ParentTreeMapNode) {
                // Children with equal names share one key, and the later child wins.
                childMap.put(child.getNodeName(), (N)child);
            }
        }
        return childMap;
    }

    @Override
    public N findChild(Object nodeName) {
        // Only parent-type children are in the map, so leaves are never found and an unknown name
        // gives null.
        return getChildMap().get(nodeName);
    }

    @Override
    public Object getNodeName() {
        return name;
    }

    @Override
    public void setShape(Shape shape) {
        super.setShape(shape);
        // Setting the shape replaces any nested shape set before, so call setNestedShape
        // afterwards.
        nestedShape = shape;
    }

    @Override
    public Shape getNestedShape() {
        return nestedShape != null ? nestedShape : getShape();
    }

    @Override
    public void setNestedShape(Shape nestedShape) {
        this.nestedShape = nestedShape;
    }

    /**
     * Returns the smallest enclosing circle of the children.
     *
     * @param xVariable the field of the x axis.
     * @param yVariable the field of the y axis.
     * @return the minimum enclosing circle in world coordinates, or <tt>null</tt> if there are no points.
     */
    public Ellipse2D getMEC(TreeMapField<N,Column> xVariable, TreeMapField<N,Column> yVariable) {
        // The key is the pair of column indices. Nothing in this class removes entries, so a
        // cached result stays for the life of the node.
        if (mecCache == null) {
            mecCache = new HashMap<Pair<Column, Column>, Ellipse2D>();
        }

        Pair<Column, Column> pair = Pair.create(xVariable.getIndex(), yVariable.getIndex());
        // containsKey lets a cached null result, meaning no points, be reused without recomputing.
        if (mecCache.containsKey(pair)) return mecCache.get(pair);

        double radius = 0;
        // radius ends up as the distance from center to p3, and the box below spans center plus or
        // minus that value. A single point keeps 0 and gives a zero-size ellipse.
        Spoint center = null;

        // Collect all the points
        List<Spoint> points = collectPoints(xVariable, yVariable);
        // Compute convex hull
        computeConvexHull(points);

        // A single point is its own center
        if (points.size() == 1) {
            center = points.get(0);
        } else if (points.size() > 1) {
            // Initial MEC
            Spoint p1 = points.get(0);
            Spoint p3 = p1;
            // The first segment joins two neighbouring hull points, so the hull must already be
            // linked.
            Spoint p2 = p3.chnext;

            Spoint p4 = null;

            // With two points p4 stays null, so the circle is centered midway between them.
            if (points.size() == 2) {
                // Two points only: the circle is centered between them
            } else {
                // Each round finds the hull vertex that sees the segment p3-p2 under the smallest
                // angle. If that angle is 90 degrees or more, p3-p2 is a diameter. If the angle at
                // p2 or at p3 is obtuse, that endpoint is replaced by the vertex and the search
                // repeats. Otherwise the three points fix the circle.
                while (true) {
                    // Smallest angle subtended by the segment p3-p2
                    double acute = 180.0;
                    Spoint vertex = p1;
                    do {
                        if ((vertex != p3) && (vertex != p2)) {
                            double w = Spoint.angleBetweenPoints(p3, vertex, p2);
                            if (w < acute) {
                                acute = w;
                                p4 = vertex;
                            }
                        }
                        assert vertex != null;
                        vertex = vertex.chnext;
                    }
                    while (vertex != p1);

                    if (acute >= 90) {
                        p4 = null;
                        break;
                    }

                    if (Spoint.angleBetweenPoints(p4, p2, p3) > 90) {
                        p2 = p4;
                        continue;
                    }

                    if (Spoint.angleBetweenPoints(p2, p3, p4) > 90) {
                        p3 = p4;
                    } else {
                        break;
                    }
                }
            }
            // no neighbor found
            if (p4 == null) {
                assert p2 != null;
                assert p3 != null;
                // The center is the midpoint of p3-p2. For p3 (0,0) and p2 (4,0), center is (2,0)
                // and the radius is 2.
                center = (p3.add(p2.subtract(p3).scale(0.5)));
                radius = p3.distance(center);
            } else {
                // The center is where the perpendicular bisectors of p3-p4 and p3-p2 cross. If
                // that intersection is null, center stays null and the result is null.
                Spoint v1 = (p4.subtract(p3)).scale(0.5);
                assert p2 != null;
                Spoint v2 = (p2.subtract(p3)).scale(0.5);
                Spoint normal1 = v1.normalLeft();
                Spoint normal2 = v2.normalLeft();
                assert p3 != null;
                center = Spoint.infiniteLineIntersection(p3.add(v1), normal1, p3.add(v2), normal2);
                if (center != null) {
                    radius = center.distance(p3);
                }
            }
        }

        Ellipse2D ellipse2D = null;
        // Convert points back to world coordinates
        if (center != null) {
            // Each side is mapped to world coordinates through its own axis, so the ellipse need
            // not be a circle in world units.
            Number xLeft = normalizedToWorld(center.x - radius, xVariable);
            Number xRight = normalizedToWorld(center.x + radius, xVariable);
            Number yTop = normalizedToWorld(center.y - radius, yVariable);
            Number yBottom = normalizedToWorld(center.y + radius, yVariable);
            ellipse2D = new Ellipse2D.Double(xLeft.doubleValue(), yTop.doubleValue(), xRight.doubleValue() - xLeft.doubleValue(), yBottom.doubleValue() - yTop.doubleValue());
        }

        mecCache.put(pair, ellipse2D);

        return ellipse2D;
    }

    public GeneralPath getCH(TreeMapField<N,Column> xVariable, TreeMapField<N,Column> yVariable) {
        if (convexHullCache == null) {
            convexHullCache = new HashMap<Pair<Column, Column>, GeneralPath>();
        }

        Pair<Column, Column> pair = Pair.create(xVariable.getIndex(), yVariable.getIndex());
        if (convexHullCache.containsKey(pair)) return convexHullCache.get(pair);

        // Collect all the points
        List<Spoint> points = collectConvexHullPoints(xVariable, yVariable);
        // Compute convex hull
        computeConvexHull(points);

        GeneralPath convexHull = new GeneralPath();
        if (points.size() > 0) {
            Spoint p = points.get(0);
            Spoint q = p;
            convexHull.moveTo(normalizedToWorld(p.x, xVariable).doubleValue(), normalizedToWorld(p.y, yVariable).doubleValue());
            // The path follows chprev from the first point until the ring closes or a link is
            // missing. An empty point list yields an empty path, which is cached as well.
            while (q.chprev != null && q.chprev != p) {
                q = q.chprev;
                convexHull.lineTo(normalizedToWorld(q.x, xVariable).doubleValue(), normalizedToWorld(q.y, yVariable).doubleValue());
            }

            convexHull.closePath();
        }

        convexHullCache.put(pair, convexHull);

        return convexHull;
    }

    /**
     * Computes the convex hull and links the hull points into a circular
     * list through the fields chprev and chnext.
     *
     * @param points the list of points.
     */
    void computeConvexHull(List<Spoint> points) {
        // Builds an upper chain and then a lower chain over the next links from points.get(0), with
        // i holding the size of the working stack. An empty list leaves all links untouched.
        if (points.size() < 1) return;
        int i;

        Spoint p0 = points.get(0);
        if (points.size() == 1) {
            //Solution has one point only, a very special case
            p0.chprev = p0;
            p0.chnext = p0;
        } else if (points.size() == 2) {
            //Only two points in the solution
            p0.chnext = p0.next;
            // With two points, each one is both predecessor and successor of the other.
            p0.chprev = p0.next;
            p0.next.chprev = p0;
            p0.next.chnext = p0;
        } else {
            //sweep forward to compute the upper hull
            i = 2;

            //Initialize the first two points of our graham stack
            Spoint r = p0.next;
            r.chnext = null;
            r.chprev = p0;
            p0.chnext = r;
            p0.chprev = null;

            Spoint p = p0.next.next;
            //Process points from the third onwards
            while (p != null) {
                p.chprev = null;
                p.chnext = null;

                double t;
                //pop an item off the stack if the three points make a left turn
                do {
                    // t is twice the signed area of the triangle r.chprev, r, p. For (0,0), (1,1),
                    // (2,0) it is 0*1 + 1*0 + 2*(-1) = -2, so r stays; r is popped only while t is
                    // positive.
                    t = r.chprev.x * (r.y - p.y) + r.x * (p.y - r.chprev.y) + p.x * (r.chprev.y - r.y);

                    //if so, pop point and decrement stack size
                    if (t > 0.0) {
                        r = r.chprev;
                        r.chnext.chprev = null;
                        r.chnext = null;
                        i = i - 1;
                    }
                } while (t > 0.0 && i > 1);

                //push current point on the stack
                p.chprev = r;
                r.chnext = p;
                r = p;
                i++;

                //move to the next point
                p = p.next;
            }

            //find last item on the upper hull stack
            Spoint pivot = p0;
            while (pivot.chnext != null) {
                pivot = pivot.next;
            }
            assert pivot != p0;

            //Close the ring by linking the last point back to the first. The rightmost point, found
            //when every point is on the upper hull, keeps its link back along that hull.
            pivot.chnext = p0;
            if (pivot.next != null) {
                pivot.chprev = null;
            }
            p0.chprev = pivot;

            //the tail (pivot) is the last element on the stack. now compute the lower hull.
            i = 2;
            p = pivot.next;
            while (p != null) {
                if (p.chnext == null) {  //do not re-visit points on the upper hull
                    double t;
                    //pop an item off the stack if the three points make a right turn
                    do {
                        // The lower pass uses the same area test with the opposite sign, popping
                        // while t is negative.
                        t = pivot.chnext.x * (pivot.y - p.y) + pivot.x * (p.y - pivot.chnext.y) + p.x * (pivot.chnext.y - pivot.y);

                        if (t < 0.0) {
                            pivot = pivot.chnext;
                            pivot.chprev.chnext = null;
                            pivot.chprev = null;
                            i = i - 1;
                        }
                    } while (t < 0.0 && i > 1);

                    p.chnext = pivot;
                    pivot.chprev = p;
                    pivot = p;
                    i = i + 1;
                }

                //next point
                p = p.next;
            }
        }
    }

    /**
     * Converts the leaf children and the enclosing circles of the parent children to points.
     *
     * @param xVariable the field of the x axis.
     * @param yVariable the field of the y axis.
     * @return the points that describe all children.
     */
    private List<Spoint> collectPoints(TreeMapField<N,Column> xVariable, TreeMapField<N,Column> yVariable) {
        List<Spoint> points = new ArrayList<Spoint>();

        Spoint p0 = null;
        for (AbstractTreeMapNode<N, Row, Column, Color, Font> child : getChildren()) {
            if (child.hasNoChildren()) {
                Number x = worldToNormalized((Number) ((TreeMapModel)model).getAggregateValue(child, xVariable), xVariable);
                Number y = worldToNormalized((Number) ((TreeMapModel)model).getAggregateValue(child, yVariable), yVariable);
                p0 = addPoint(points, p0, x, y);
            } else {
                Ellipse2D mec = ((ParentTreeMapNode<N,Row, Column, Color, Font>) child).getMEC(xVariable, yVariable);
                if (mec != null) {
                    Number xLeft = worldToNormalized(mec.getMinX(), xVariable);
                    Number xCenter = worldToNormalized(mec.getCenterX(), xVariable);
                    Number xRight = worldToNormalized(mec.getMaxX(), xVariable);
                    Number yTop = worldToNormalized(mec.getMinY(), yVariable);
                    Number yCenter = worldToNormalized(mec.getCenterY(), yVariable);
                    Number yBottom = worldToNormalized(mec.getMaxY(), yVariable);

                    // A parent child is represented by the leftmost, top, bottom and rightmost
                    // points of its own enclosing circle. That circle is computed recursively and
                    // cached per child.
                    p0 = addPoint(points, p0, xLeft, yCenter);
                    p0 = addPoint(points, p0, xCenter, yTop);
                    p0 = addPoint(points, p0, xCenter, yBottom);
                    p0 = addPoint(points, p0, xRight, yCenter);
                }
            }
        }

        return points;
    }

    /**
     * Converts the leaf children and the points of the parent children, recursively, to points.
     *
     * @param xVariable the field of the x axis.
     * @param yVariable the field of the y axis.
     * @return the points that describe all children.
     */
    List<Spoint> collectConvexHullPoints(TreeMapField<N,Column> xVariable, TreeMapField<N,Column> yVariable) {
        List<Spoint> points = new ArrayList<Spoint>();

        Spoint p0 = null;
        for (AbstractTreeMapNode<N, Row, Column, Color, Font> child : getChildren()) {
            if (child.hasNoChildren()) {
                Number x = worldToNormalized((Number) ((TreeMapModel)model).getAggregateValue(child, xVariable), xVariable);
                Number y = worldToNormalized((Number) ((TreeMapModel)model).getAggregateValue(child, yVariable), yVariable);
                p0 = addPoint(points, p0, x, y);
            } else {
                // This takes every point collected from the child and its descendants, not only
                // the vertices of the child's hull.
                List<Spoint> convexHullPoints = ((ParentTreeMapNode<N,Row, Column, Color, Font>) child).collectConvexHullPoints(xVariable, yVariable);
                for (Spoint p : convexHullPoints) {
                    p0 = addPoint(points, p0, p.x, p.y);
                }
            }
        }

        return points;
    }

    /**
     * Adds a point to the linked list if it has not already been added.
     *
     * @param points the list of points.
     * @param p0     the first point of the linked list, or <tt>null</tt>.
     * @param x      x of the new point.
     * @param y      y of the new point.
     * @return the first point of the linked list.
     */
    private Spoint addPoint(List<Spoint> points, Spoint p0, Number x, Number y) {
        // A null coordinate drops the point, and the head is returned unchanged.
        if (x == null || y == null) return p0;
        Spoint p = new Spoint(x.doubleValue(), y.doubleValue());
        if (p0 == null) {
            points.add(0, p);
            return p;
        } else {
            // When Insert returns false the point is not added to the list. A point inserted with
            // no predecessor goes to index 0, and any other point is appended.
            if (p0.Insert(p)) {
                if (p.prev == null) {
                    points.add(0, p);
                } else {
                    points.add(p);
                }
                return p0;
            } else {
                return p0;
            }
        }
    }
}
