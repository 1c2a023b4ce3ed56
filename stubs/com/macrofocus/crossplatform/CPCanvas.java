// Stand-in for the maker's cross-platform library: a surface that reports pointer, wheel, key and
// context-menu events to its listeners.
package com.macrofocus.crossplatform;

public interface CPCanvas {

    void addMouseListener(MouseListener listener);

    void addMouseMotionListener(MouseMotionListener listener);

    void addMouseWheelListener(MouseWheelListener listener);

    void addKeyListener(KeyListener listener);

    void addContextMenuListener(ContextMenuListener listener);

    interface MouseEvent {
        int getX();

        int getY();

        int getClickCount();

        boolean isMultipleSelectionKey();

        boolean isPopupTrigger();

        boolean isLeftMouseButton();

        boolean isMiddleMouseButton();

        boolean isAltKeyDown();

        boolean isShiftKeyDown();

        boolean isMenuShortcutKeyDown();
    }

    interface MouseWheelEvent {
        int getWheelRotation();

        int getX();

        int getY();
    }

    interface KeyEvent {
        int getKeyCode();
    }

    interface ContextMenuEvent {
        int getX();

        int getY();
    }

    interface MouseListener {
        void mouseClicked(MouseEvent event);

        void mousePressed(MouseEvent event);

        void mouseReleased(MouseEvent event);

        void mouseEntered(MouseEvent event);

        void mouseExited(MouseEvent event);
    }

    interface MouseMotionListener {
        void mouseDragged(MouseEvent event);

        void mouseMoved(MouseEvent event);
    }

    interface MouseWheelListener {
        void mouseWheelMoved(MouseWheelEvent event);
    }

    interface KeyListener {
        void keyTyped(KeyEvent event);

        void keyPressed(KeyEvent event);

        void keyReleased(KeyEvent event);
    }

    interface ContextMenuListener {
        void contextMenu(ContextMenuEvent event);
    }
}
