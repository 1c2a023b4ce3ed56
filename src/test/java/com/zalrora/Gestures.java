/*
 * Test helpers that paint a Swing component offscreen and imitate a user's input on it. Mouse and
 * wheel events go through the component's dispatchEvent. Key events are handed straight to its key
 * listeners. Button and key modifiers are both carried in one extended modifier mask, and the
 * helpers add or drop the button bits the way real press, drag and release events carry them.
 */
package com.zalrora;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Paints a component into an image and sends it the AWT events that a user's hand would.
 */
public class Gestures {
    /**
     * These are modifier masks rather than button numbers; mouse() turns them into the button
     * field.
     */
    public static final int LEFT = InputEvent.BUTTON1_DOWN_MASK;
    public static final int MIDDLE = InputEvent.BUTTON2_DOWN_MASK;

    public static BufferedImage paint(JComponent component, int width, int height) {
        // Sizes the component before painting. TYPE_INT_RGB has no alpha, so getRGB can be
        // compared directly with a colour's RGB.
        component.setSize(width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        component.paint(g);
        g.dispose();
        return image;
    }

    public static void mouse(Component c, int id, int x, int y, int modifiers, int clicks) {
        // Any mask with the middle bit counts as button 2, and anything else as button 1. Drag
        // events carry NOBUTTON, with the held button known only from the mask.
        int button = (modifiers & MIDDLE) != 0 ? MouseEvent.BUTTON2 : MouseEvent.BUTTON1;
        c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, x, y, clicks, false, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : button));
    }

    public static void click(Component c, int x, int y, int modifiers, int clicks) {
        // The press carries the left button bit; the release leaves it out, since the button is up
        // by then.
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y, LEFT | modifiers, clicks);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y, modifiers, clicks);
    }

    /**
     * Presses at the first point, drags through the others and releases at the last.
     */
    public static void drag(Component c, int modifiers, int... xy) {
        // Takes x, y pairs and needs an even count of at least two. The loop also sends a drag at
        // the start point before the others.
        mouse(c, MouseEvent.MOUSE_PRESSED, xy[0], xy[1], modifiers, 1);
        for (int i = 0; i < xy.length; i += 2) {
            mouse(c, MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], modifiers, 0);
        }
        // The release clears both button bits but keeps any key modifiers such as Alt or Shift.
        mouse(c, MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1], modifiers & ~(LEFT | MIDDLE), 1);
    }

    public static void popup(Component c, int x, int y) {
        // Marks the right-button press as the popup trigger, which is what a context menu listener
        // waits for.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
    }

    public static void wheel(Component c, int x, int y, int rotation) {
        // Sends a unit scroll of amount 1 with the given rotation. In AWT a negative rotation
        // means the wheel turned away from the user.
        c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, 0, x, y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
    }

    public static void key(Component c, int id, int keyCode) {
        // Every id other than KEY_PRESSED, KEY_TYPED included, goes to keyReleased.
        KeyEvent event = new KeyEvent(c, id, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : c.getKeyListeners()) {
            if (id == KeyEvent.KEY_PRESSED) {
                listener.keyPressed(event);
            } else {
                listener.keyReleased(event);
            }
        }
    }
}
