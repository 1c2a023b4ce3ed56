/*
 * An immutable pair made only through create and compared by value, so it can serve as a map key;
 * either value may be null.
 */
package com.zalrora;

/**
 * Two values, equal to another pair of equal values.
 */
public class Pair<A, B> {
    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair that = (Pair) o;
        // The raw instanceof check means any two pairs with equal values are equal, whatever their
        // type arguments; two null values match each other.
        return (first == null ? that.first == null : first.equals(that.first)) && (second == null ? that.second == null : second.equals(that.second));
    }

    @Override
    public int hashCode() {
        // Equal pairs have equal values and so equal hashes; first hash 1 and second hash 2 give
        // 31 * 1 + 2 = 33, and a null counts as 0.
        return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
    }
}
