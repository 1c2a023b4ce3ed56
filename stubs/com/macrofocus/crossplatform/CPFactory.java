// Stand-in for the maker's cross-platform library: makes the widgets of a platform.
package com.macrofocus.crossplatform;

public interface CPFactory<C, Color, Font, Image> {

    CPPopupMenu createPopupMenu();
}
