/*
 * Adds a background drawable resource id and a separate label string to a selectable cabinet
 * model's value and display name; both are fixed at construction.
 */
package com.daldevik;

public class MultiFxCabinetModelValue extends MultiFxValue {

	protected final int mBackgroundResource;
	protected final String mLabel;

	public MultiFxCabinetModelValue(int value, String displayName,
			int backgroundResource, String label) {

		super(value, displayName);

		mBackgroundResource = backgroundResource;
		mLabel = label;

	}

	public int getBackgroundResource() {
		return mBackgroundResource;
	}

	public String getLabel() {
		return mLabel;
	}

}
