/*
 * Adds a drawable resource id for an icon to a selectable amp model's value and display name.
 */
package com.daldevik;

public class MultiFxAmpModelValue extends MultiFxValue {

	protected final int mIcon;

	public MultiFxAmpModelValue(int value, String displayName, int icon) {

		super(value, displayName);

		mIcon = icon;

	}

	public int getIcon() {
		return mIcon;
	}

}
