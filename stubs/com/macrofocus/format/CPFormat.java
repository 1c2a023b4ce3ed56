// Stand-in for the maker's format library: turns a value into text.
package com.macrofocus.format;

public interface CPFormat {

    String format(Object value);
}
