package com.daldevik;

/**
 * A multi-FX parameter value and the name it is shown with.
 */
public class MultiFxValue {

	protected final int mValue;
	protected final String mDisplayName;

	public MultiFxValue(int value, String displayName) {

		mValue = value;
		mDisplayName = displayName;

	}

}
