// Stand-in for the maker's cross-platform library: type tests on the Java platform.
package com.macrofocus.crossplatform.swing;

import com.macrofocus.crossplatform.CPHelper;

public class SwingHelper implements CPHelper {

    public boolean isNumericType(Class<?> type) {
        return type != null && Number.class.isAssignableFrom(type);
    }
}
