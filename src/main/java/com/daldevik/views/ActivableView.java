package com.daldevik.views;

/**
 * A view that is told when it becomes the active one on screen and when it stops being so.
 */
public interface ActivableView {

    void setActive(boolean isActive);

}
