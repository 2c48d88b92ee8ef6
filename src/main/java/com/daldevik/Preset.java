package com.daldevik;

/**
 * A numbered preset slot and the name the mixer gives it.
 */
public class Preset {

	protected final int mId;
	protected String mName;

	public Preset(int id, String name) {

		mId = id;
		mName = name;

	}

	public void setName(String name) {
		mName = name;
	}

}
