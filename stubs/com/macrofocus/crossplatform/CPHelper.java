// Stand-in for the maker's cross-platform library: type tests of the platform.
package com.macrofocus.crossplatform;

public interface CPHelper {

    boolean isNumericType(Class<?> type);
}
