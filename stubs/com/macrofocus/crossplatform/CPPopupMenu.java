// Stand-in for the maker's cross-platform library: a context menu of commands.
package com.macrofocus.crossplatform;

import com.macrofocus.common.command.AbstractUICommand;

public interface CPPopupMenu {

    void add(AbstractUICommand command);

    void show(Object component, int x, int y);
}
