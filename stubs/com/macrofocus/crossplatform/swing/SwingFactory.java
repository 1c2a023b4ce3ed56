// Stand-in for the maker's cross-platform library: makes Swing widgets.
package com.macrofocus.crossplatform.swing;

import com.macrofocus.crossplatform.CPFactory;
import com.macrofocus.crossplatform.CPPopupMenu;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import javax.swing.JComponent;

public class SwingFactory implements CPFactory<JComponent, Color, Font, Image> {

    public CPPopupMenu createPopupMenu() {
        return new SwingPopupMenu();
    }
}
