package com.daldevik.views;

/**
 * Marks a view that Utils.scaleViewAndChildren leaves unscaled, together with its children.
 */
public interface Fixed {

}
