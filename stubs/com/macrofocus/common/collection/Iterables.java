// Stand-in for the maker's common library: iterable helpers.
package com.macrofocus.common.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Iterables {

    public interface Condition<T> {
        boolean apply(T element);
    }

    /**
     * A view of the elements of iterable that fulfil the condition, evaluated at each iteration.
     */
    public static <T> Iterable<T> conditional(final Iterable<T> iterable, final Condition<T> condition) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                List<T> list = new ArrayList<T>();
                for (T element : iterable) {
                    if (condition.apply(element)) {
                        list.add(element);
                    }
                }
                return list.iterator();
            }
        };
    }
}
