package com.daldevik;

/**
 * A send effect type, its display name and the channel that carries it.
 */
public class SendEffectType {

	protected final int mId;
	protected final String mName;
	protected final int mChannel;

	public SendEffectType(int id, String name, int channel) {

		mId = id;
		mName = name;
		mChannel = channel;

	}

	public int getChannel() {
		return mChannel;
	}

}
