// Stand-in for the maker's cross-platform library: a Swing component that turns AWT mouse, wheel,
// key and popup events into CPCanvas events. Views paint it by overriding paintComponent.
package com.macrofocus.crossplatform.swing;

import com.macrofocus.crossplatform.CPCanvas;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class SwingCanvas extends JComponent implements CPCanvas {
    private final List<MouseListener> mouseListeners = new ArrayList<MouseListener>();
    private final List<MouseMotionListener> mouseMotionListeners = new ArrayList<MouseMotionListener>();
    private final List<MouseWheelListener> mouseWheelListeners = new ArrayList<MouseWheelListener>();
    private final List<KeyListener> keyListeners = new ArrayList<KeyListener>();
    private final List<ContextMenuListener> contextMenuListeners = new ArrayList<ContextMenuListener>();

    public SwingCanvas() {
        setFocusable(true);
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                requestFocusInWindow();
                for (MouseListener listener : mouseListeners) {
                    listener.mousePressed(new SwingMouseEvent(e));
                }
                popup(e);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                for (MouseListener listener : mouseListeners) {
                    listener.mouseReleased(new SwingMouseEvent(e));
                }
                popup(e);
            }

            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                for (MouseListener listener : mouseListeners) {
                    listener.mouseClicked(new SwingMouseEvent(e));
                }
                refresh();
            }

            @Override
            public void mouseEntered(java.awt.event.MouseEvent e) {
                for (MouseListener listener : mouseListeners) {
                    listener.mouseEntered(new SwingMouseEvent(e));
                }
                refresh();
            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent e) {
                for (MouseListener listener : mouseListeners) {
                    listener.mouseExited(new SwingMouseEvent(e));
                }
                refresh();
            }

            @Override
            public void mouseDragged(java.awt.event.MouseEvent e) {
                for (MouseMotionListener listener : mouseMotionListeners) {
                    listener.mouseDragged(new SwingMouseEvent(e));
                }
                refresh();
            }

            @Override
            public void mouseMoved(java.awt.event.MouseEvent e) {
                for (MouseMotionListener listener : mouseMotionListeners) {
                    listener.mouseMoved(new SwingMouseEvent(e));
                }
                refresh();
            }

            @Override
            public void mouseWheelMoved(final java.awt.event.MouseWheelEvent e) {
                MouseWheelEvent event = new MouseWheelEvent() {
                    public int getWheelRotation() {
                        return e.getWheelRotation();
                    }

                    public int getX() {
                        return e.getX();
                    }

                    public int getY() {
                        return e.getY();
                    }
                };
                for (MouseWheelListener listener : mouseWheelListeners) {
                    listener.mouseWheelMoved(event);
                }
                refresh();
            }

            private void popup(final java.awt.event.MouseEvent e) {
                if (e.isPopupTrigger()) {
                    ContextMenuEvent event = new ContextMenuEvent() {
                        public int getX() {
                            return e.getX();
                        }

                        public int getY() {
                            return e.getY();
                        }
                    };
                    for (ContextMenuListener listener : contextMenuListeners) {
                        listener.contextMenu(event);
                    }
                }
                refresh();
            }
        };
        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);
        addMouseWheelListener(mouseAdapter);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                for (KeyListener listener : keyListeners) {
                    listener.keyPressed(new SwingKeyEvent(e));
                }
                refresh();
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent e) {
                for (KeyListener listener : keyListeners) {
                    listener.keyReleased(new SwingKeyEvent(e));
                }
                refresh();
            }

            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
                for (KeyListener listener : keyListeners) {
                    listener.keyTyped(new SwingKeyEvent(e));
                }
            }
        });
    }

    /**
     * Repaints the window that holds this canvas, since an event may change what other views of the
     * same model show.
     */
    private void refresh() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.repaint();
        } else {
            repaint();
        }
    }

    public void addMouseListener(MouseListener listener) {
        mouseListeners.add(listener);
    }

    public void addMouseMotionListener(MouseMotionListener listener) {
        mouseMotionListeners.add(listener);
    }

    public void addMouseWheelListener(MouseWheelListener listener) {
        mouseWheelListeners.add(listener);
    }

    public void addKeyListener(KeyListener listener) {
        keyListeners.add(listener);
    }

    public void addContextMenuListener(ContextMenuListener listener) {
        contextMenuListeners.add(listener);
    }

    private static class SwingMouseEvent implements MouseEvent {
        private final java.awt.event.MouseEvent e;

        SwingMouseEvent(java.awt.event.MouseEvent e) {
            this.e = e;
        }

        public int getX() {
            return e.getX();
        }

        public int getY() {
            return e.getY();
        }

        public int getClickCount() {
            return e.getClickCount();
        }

        public boolean isMultipleSelectionKey() {
            return isMenuShortcutKeyDown();
        }

        public boolean isPopupTrigger() {
            return e.isPopupTrigger();
        }

        public boolean isLeftMouseButton() {
            return SwingUtilities.isLeftMouseButton(e);
        }

        public boolean isMiddleMouseButton() {
            return SwingUtilities.isMiddleMouseButton(e);
        }

        public boolean isAltKeyDown() {
            return e.isAltDown();
        }

        public boolean isShiftKeyDown() {
            return e.isShiftDown();
        }

        public boolean isMenuShortcutKeyDown() {
            return (e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK)) != 0;
        }
    }

    private static class SwingKeyEvent implements KeyEvent {
        private final java.awt.event.KeyEvent e;

        SwingKeyEvent(java.awt.event.KeyEvent e) {
            this.e = e;
        }

        public int getKeyCode() {
            return e.getKeyCode();
        }
    }
}
