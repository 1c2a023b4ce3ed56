// Stand-in for the maker's cross-platform library: a context menu over JPopupMenu whose items run
// their command.
package com.macrofocus.crossplatform.swing;

import com.macrofocus.common.command.AbstractUICommand;
import com.macrofocus.crossplatform.CPPopupMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SwingPopupMenu implements CPPopupMenu {
    private final JPopupMenu popupMenu = new JPopupMenu();

    public void add(final AbstractUICommand command) {
        JMenuItem item = new JMenuItem(command.getName());
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                command.execute(e.getSource());
            }
        });
        popupMenu.add(item);
    }

    public void show(Object component, int x, int y) {
        // A menu can only be placed relative to a component that is on the screen.
        if (((Component) component).isShowing()) {
            popupMenu.show((Component) component, x, y);
        }
    }
}
