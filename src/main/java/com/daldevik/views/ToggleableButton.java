package com.daldevik.views;

/**
 * A button that shows an on or off state.
 */
public interface ToggleableButton {

    void setToggleState(boolean isOn);

}
