package com.zalrora.tagcloud;

import com.macrofocus.geom.Shape;

/**
 * The outline of a text, used as the shape of a word.
 */
public abstract class TextShape implements Shape {
}
