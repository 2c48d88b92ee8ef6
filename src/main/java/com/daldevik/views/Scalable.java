package com.daldevik.views;

/**
 * A view that scales its own content when Utils.scaleViewAndChildren scales it.
 */
public interface Scalable {

    void scale(float scale);

}
