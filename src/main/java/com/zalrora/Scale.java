package com.zalrora;

/**
 * A scale that maps the values of a field.
 */
public interface Scale {
}
