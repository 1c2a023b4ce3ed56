// Stand-in for the maker's common library: one named value.
package com.macrofocus.common.properties;

public interface MutableProperty<T> {

    T getValue();
}
