// Stand-in for the maker's common library: named properties kept in a map.
package com.macrofocus.common.properties;

import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleProperties implements MutableProperties {
    private final Map<String, MutableProperty<?>> properties = new LinkedHashMap<String, MutableProperty<?>>();

    @Override
    public <T> MutableProperty<T> createProperty(String name, final T initialValue) {
        MutableProperty<T> property = new MutableProperty<T>() {
            @Override
            public T getValue() {
                return initialValue;
            }
        };
        properties.put(name, property);
        return property;
    }
}
