// Stand-in for the maker's data library: the column type of HTML text.
package com.macrofocus.data.type;

public class HtmlString {
}
