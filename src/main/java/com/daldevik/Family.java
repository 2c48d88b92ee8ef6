package com.daldevik;

/**
 * A multi-FX effect family and its short name.
 */
public class Family {

	protected final int mId;
	protected final String mShortName;

	public Family(int id, String shortName) {

		mId = id;
		mShortName = shortName;

	}

}
