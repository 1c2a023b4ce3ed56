// Stand-in for the maker's labeling library: the state of a label (text, font, colours, insets,
// alignment, rendering). Measuring and painting it is the work of the project's TGraphics.
package com.macrofocus.labeling;

import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPFont;

/**
 * Insets are kept as ints and returned boxed as Integer, so they are never null. Background,
 * effect, effect opacity, minimum characters, desired size, name and opaque can be set but have no
 * getter here. Unset fields stay null, false or zero.
 */
public class EnhancedLabel<Color, Font> {

    public enum Effect {
        Plain
    }

    public enum Rendering {
        Clip,
        WordWrap
    }

    private String text;
    private boolean html;
    private CPFont<Font> font;
    private CPColor<Color> foreground;
    private CPColor<Color> background;
    private int insetTop;
    private int insetLeft;
    private int insetBottom;
    private int insetRight;
    private Effect effect;
    private int horizontalAlignment;
    private int verticalAlignment;
    private Rendering rendering;
    private int minimumCharactersToDisplay;
    private float effectOpacity;
    private int desiredWidth;
    private int desiredHeight;
    private String name;
    private boolean opaque;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isHTML() {
        return html;
    }

    public void setHTML(boolean html) {
        this.html = html;
    }

    public CPFont<Font> getFont() {
        return font;
    }

    public void setFont(CPFont<Font> font) {
        this.font = font;
    }

    public CPColor<Color> getForeground() {
        return foreground;
    }

    public void setForeground(CPColor<Color> foreground) {
        this.foreground = foreground;
    }

    public void setBackground(CPColor<Color> background) {
        this.background = background;
    }

    public void setInsets(int top, int left, int bottom, int right) {
        this.insetTop = top;
        this.insetLeft = left;
        this.insetBottom = bottom;
        this.insetRight = right;
    }

    public Integer getInsetTop() {
        return insetTop;
    }

    public Integer getInsetLeft() {
        return insetLeft;
    }

    public Integer getInsetBottom() {
        return insetBottom;
    }

    public Integer getInsetRight() {
        return insetRight;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public Rendering getRendering() {
        return rendering;
    }

    public void setRendering(Rendering rendering) {
        this.rendering = rendering;
    }

    public void setMinimumCharactersToDisplay(int minimumCharactersToDisplay) {
        this.minimumCharactersToDisplay = minimumCharactersToDisplay;
    }

    public void setEffectOpacity(float effectOpacity) {
        this.effectOpacity = effectOpacity;
    }

    public void setDesiredWidth(int desiredWidth) {
        this.desiredWidth = desiredWidth;
    }

    public void setDesiredHeight(int desiredHeight) {
        this.desiredHeight = desiredHeight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }
}
