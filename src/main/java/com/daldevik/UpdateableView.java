package com.daldevik;

/**
 * A view that OscManager asks to request its data again from the mixer.
 */
public interface UpdateableView {

    void requestUpdate();

}
