// Stand-in for the maker's common library: a set of named properties.
package com.macrofocus.common.properties;

public interface MutableProperties {

    <T> MutableProperty<T> createProperty(String name, T initialValue);
}
