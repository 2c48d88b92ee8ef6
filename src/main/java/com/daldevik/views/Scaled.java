package com.daldevik.views;

/**
 * A context whose views are laid out at a scale factor.
 */
public interface Scaled {

    float getScale();

}
