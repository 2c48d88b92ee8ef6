package com.daldevik.osc.manager;

import android.os.Handler;

import java.util.ArrayList;

public class OscMessageDispatcher implements OscManager.OscListener {

	public interface NetworkListener {
		public void onNetworkWlanSSIDMessage(String message);
		public void onNetworkWlanCountryMessage(String message);
		public void onNetworkWlanFrequencyMessage(String message);
		public void onNetworkWlanChannelMessage(String message);
		public void onNetworkWlanSecurityMessage(String message);
		public void onNetworkWlanPasswordMessage(String message);
		public void onNetworkWlanAntennaMessage(String message);
		public void onNetworkLanDHCPMessage(boolean disabled);
		public void onNetworkLanIpAddressMessage(String message);
		public void onNetworkLanNetmaskMessage(String message);
		public void onNetworkLanGatewayMessage(String message);
		public void onNetworkLanDNSMessage(String message);
	}

	// Methods for sending WLAN messages
	public void sendNetworkWlanFrequencyMessage(OscManager mgr, NetworkListener listener, String frequency) {
		onNetworkWlanFrequencyMessage(frequency, listener);
		mgr.sendStringMessage(22, 0, "gb", 14, frequency); 
	}
	public void sendNetworkWlanChannelMessage(OscManager mgr, NetworkListener listener, String channel) {
		onNetworkWlanChannelMessage(channel, listener);
		mgr.sendStringMessage(22, 0, "gb", 13, channel); 
	}
	public void sendNetworkWlanSecurityMessage(OscManager mgr, NetworkListener listener, String security) {
		onNetworkWlanSecurityMessage(security, listener);
		mgr.sendStringMessage(22, 0, "gb", 15, security); 
	}
	public void sendNetworkWlanPasswordMessage(OscManager mgr, NetworkListener listener, String password) {
		onNetworkWlanPasswordMessage(password, listener);
		mgr.sendStringMessage(22, 0, "gb", 16, password); 
	}
	public void sendNetworkWlanSaveMessage(OscManager mgr, NetworkListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 29, "1"); 
	}
	public void sendNetworkWlanAntennaMessage(OscManager mgr, NetworkListener listener, String antenna) {
		onNetworkWlanAntennaMessage(antenna, listener);
		mgr.sendStringMessage(22, 0, "gb", 25, antenna); 
	}

	public interface MainListener {
		public void onSystemMixerBusyMessage(int busy, String message);	// busy: level 0..3, 0 = not busy
		public void onSystemRebootMessage();
		public void onSystemFaultMessage();
		public void onLoadShowMessage(int show);
		public void onLoadSnapshotMessage(int snapshot);
		public void onPlayerPlayingTitleMessage(String title);
		public void onPlayerSelectedFileMessage(int file);
	}
	private ArrayList<MainListener> mMainListener = new ArrayList<MainListener>();
	private int mSystemBusyLevel = 0;
	private String mSystemBusyMessage = null;
	private Handler mBusyTimeoutHandler = new Handler();
	private Runnable mBusyTimeoutRunnable = new Runnable() {
		@Override public void run() {
			setSystemMixerBusy(0, null, null);
		}
	};
	public void registerMainListener(MainListener listener) {
		mMainListener.add(listener);
		refreshMainListener(listener);
	}
	public void refreshMainListener(MainListener listener) {
		listener.onPlayerPlayingTitleMessage(mPlayerPlayingTitle);
		listener.onSystemMixerBusyMessage(mSystemBusyLevel, mSystemBusyMessage);
	}
	public void unregisterMainListener(MainListener listener) {
		mMainListener.remove(listener);
	}

	private void cancelBusyTimeout() {
		mBusyTimeoutHandler.removeCallbacks(mBusyTimeoutRunnable);
	}
	private void scheduleOnBusyTimeout() {
		cancelBusyTimeout();
		mBusyTimeoutHandler.postDelayed(mBusyTimeoutRunnable, 5000);		// Reset after 5 seconds of no update
	}

	public void onSystemMixerBusyMessage(String message, MainListener sender) {
		if ( message != null && message.length() >= 2 ) {	// First character is the busy level (0..3), the text from index 2 on is the message
			int busy;
			try {
				busy = Integer.parseInt(message.substring(0,1));
				if ( busy < 0 || busy > 3 ) return;						// Invalid state
			} catch (Exception e) { return; }
			String busyMessage = message.substring(2);
			setSystemMixerBusy(busy, busyMessage, sender);
		}
	}
	public void setSystemMixerBusy(int busy, String message, MainListener sender) {
		if ( busy == 0 ) cancelBusyTimeout();									// Manually end current busy
		else scheduleOnBusyTimeout();													// Reset the busy state if no update follows
		if ( mSystemBusyLevel != busy || ( ( mSystemBusyMessage != null || message != null ) &&  ( mSystemBusyMessage == null || !mSystemBusyMessage.equals(message)) ) ) {
			if ( busy > 0 && busy < mSystemBusyLevel ) return;									// A lower busy level doesn't override a higher one
			mSystemBusyLevel = busy;
			mSystemBusyMessage = message;
			if ( mMainListener != null ) {
				for ( MainListener l : mMainListener ) {
					if ( l != sender ) l.onSystemMixerBusyMessage(busy, message);
				}
			}
			setPlayerBusy(busy, message);
		}
	}


	public void onSystemReboot() {
		if ( mMainListener != null ) {
			for ( MainListener l : mMainListener ) {
				l.onSystemRebootMessage();
			}
		}
	}

	public void onSystemFaultMessage(String message, MainListener sender) {
		// "0" reports a fault, "1" reports none
		boolean fault = false;
		if ( "0".equals(message) ) fault = true;
		else if ( "1".equals(message) ) fault = false;
		else return;
		if ( fault ) {
			if ( mMainListener != null ) {
				for ( MainListener l : mMainListener ) {
					l.onSystemFaultMessage();
				}
			}
		}
	}


	private boolean mPlayerAutoPlay = true;
	private int mPlayerCurrentDeviceValue = 0;
	private int mPlayerUSBEventValue = -1;
	private ArrayList<String> mPlayerFolders = new ArrayList<String>();
	private ArrayList<String> mPlayerFiles = new ArrayList<String>();
	private String mPlayerCurrentFolder;
	private String mPlayerPlayingFolder;
	private String mPlayerPlayingFile;
	private String mPlayerPlayingTitle;
	private int mPlayerSelectedFileValue = -1;
	private int mPlayerDurationValue = 0;
	private int mPlayerTimeValue = 0;
	private int mPlayerStatusValue = 0;
	private int mPlayerPositionValue = 0;
	private boolean mPlayerBusy = false;														// Set by setPlayerBusy
	private String mPlayerBusyMessage;															// Set by setPlayerBusy
	private ArrayList<PlayerListener> mPlayerListener = new ArrayList<PlayerListener>();

	public void registerPlayerListener(PlayerListener listener) {
		mPlayerListener.add(listener);
		refreshPlayerListener(listener);
	}
	public void refreshPlayerListener(PlayerListener listener) {
		listener.onPlayerAutoPlayMessage(mPlayerAutoPlay);
		listener.onPlayerCurrentDeviceMessage(mPlayerCurrentDeviceValue);
		listener.onPlayerUSBEventMessage(mPlayerUSBEventValue);
		listener.onPlayerFoldersNumberMessage(mPlayerFolders.size());
		for ( int i=0; i<mPlayerFolders.size(); i++ ) listener.onPlayerFolderMessage(mPlayerFolders.get(i), i);
		listener.onPlayerFilesNumberMessage(mPlayerFiles.size());
		for ( int i=0; i<mPlayerFiles.size(); i++ ) listener.onPlayerFileMessage(mPlayerFiles.get(i), i);
		listener.onPlayerCurrentFolderMessage(mPlayerCurrentFolder);
		listener.onPlayerPlayingFolderMessage(mPlayerPlayingFolder);
		listener.onPlayerPlayingFileMessage(mPlayerPlayingFile);
		listener.onPlayerPlayingTitleMessage(mPlayerPlayingTitle);
		listener.onPlayerSelectedFileMessage(mPlayerSelectedFileValue);
		listener.onPlayerDurationMessage(mPlayerDurationValue);
		listener.onPlayerTimeMessage(mPlayerTimeValue);
		listener.onPlayerStatusMessage(mPlayerStatusValue);
		listener.onPlayerPositionMessage(mPlayerPositionValue);
		listener.onPlayerBusyMessage(mPlayerBusy, mPlayerBusyMessage);
	}
	public void unregisterPlayerListener(PlayerListener listener) {
		mPlayerListener.remove(listener);
	}

	public void onPlayerAutoPlayMessage(String message, PlayerListener sender) {
		boolean autoplay;
		if ( "0".equals(message) ) autoplay = false;
		else if ( "1".equals(message) ) autoplay = true;
		else return;
		if ( mPlayerAutoPlay != autoplay ) {
			mPlayerAutoPlay = autoplay;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerAutoPlayMessage(mPlayerAutoPlay);
				}
			}
		}
	}

	public void onPlayerCurrentDeviceMessage(String message, PlayerListener sender) {
		if ( "empty".equals(message) ) return;									// Not a device number
		int deviceValue;
		try {
			deviceValue = Integer.parseInt(message);
		} catch (Exception e) { return; }				// Invalid device number
		if ( mPlayerCurrentDeviceValue != deviceValue ) {
			mPlayerCurrentDeviceValue = deviceValue;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerCurrentDeviceMessage(mPlayerCurrentDeviceValue);
				}
			}
		}
	}

	public void onPlayerUSBEventMessage(String message, PlayerListener sender) {
		int usbEvent = Integer.parseInt(message);
		if ( mPlayerUSBEventValue != usbEvent ) {
			mPlayerUSBEventValue = usbEvent;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerUSBEventMessage(mPlayerUSBEventValue);
				}
			}
		}
	}

	public ArrayList<String> getPlayerFolders() {
		return mPlayerFolders;
	}

	public ArrayList<String> getPlayerFiles() {
		return mPlayerFiles;
	}

	private void shrinkPlayerFolders(int minimum) {
		while ( mPlayerFolders.size() > minimum ) mPlayerFolders.remove(mPlayerFolders.size() - 1);
	}

	private void expandPlayerFolders(int maximum) {
		while ( mPlayerFolders.size() < maximum ) mPlayerFolders.add(null);
	}

	public void onPlayerFolderSelectMessage(String message, PlayerListener sender) {
		// Notify the other listeners that a folder was selected
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerFolderSelectMessage();
			}
		}
	}

	public void onPlayerFolderMessage(String message, PlayerListener sender) {
		int index = message.indexOf('_');
		if ( index <= 0 || index == message.length() - 1 ) return;	// Invalid folder number
		int folder;
		try {
			folder = Integer.parseInt(message.substring(0, index));
		} catch (Exception e) { return; }						// Invalid folder number
		String name = message.substring(index + 1);
		expandPlayerFolders(folder + 1);
		mPlayerFolders.set(folder, name);
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerFolderMessage(name, folder);
			}
		}
	}

	public void onPlayerFoldersNumberMessage(String message, PlayerListener sender) {
		int folders;
		try {
			folders = Integer.parseInt(message);
		} catch (Exception e) { return; }				// Invalid number of folders
		shrinkPlayerFolders(folders);
		expandPlayerFolders(folders);
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerFoldersNumberMessage(folders);
			}
		}
	}

	private void shrinkPlayerFiles(int minimum) {
		while ( mPlayerFiles.size() > minimum ) mPlayerFiles.remove(mPlayerFiles.size() - 1);
	}

	private void expandPlayerFiles(int maximum) {
		while ( mPlayerFiles.size() < maximum ) mPlayerFiles.add(null);
	}

	public void onPlayerFileMessage(String message, PlayerListener sender) {
		int index = message.indexOf('_');
		if ( index <= 0 || index == message.length() - 1 ) return;	// Invalid file number
		int file;
		try {
			file = Integer.parseInt(message.substring(0, index));
		} catch (Exception e) { return; }						// Invalid file number
		String name = message.substring(index + 1);
		expandPlayerFiles(file + 1);
		mPlayerFiles.set(file, name);
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerFileMessage(name, file);
			}
		}
	}

	public void onPlayerFilesNumberMessage(String message, PlayerListener sender) {
		int files;
		try {
			files = Integer.parseInt(message);
		} catch (Exception e) { return; }				// Invalid number of files
		shrinkPlayerFiles(files);
		expandPlayerFiles(files);
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerFilesNumberMessage(files);
			}
		}
	}


	public void onPlayerCurrentFolderMessage(String folder, PlayerListener sender) {
		mPlayerCurrentFolder = folder;
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerCurrentFolderMessage(folder);
			}
		}
	}

	public void onPlayerPlayingFolderMessage(String folder, PlayerListener sender) {
		if ( ( mPlayerPlayingFolder == null && folder == null ) || ( mPlayerPlayingFolder != null && mPlayerPlayingFolder.equals(folder) ) ) return;
		mPlayerPlayingFolder = folder;
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerPlayingFolderMessage(folder);
			}
		}
	}

	public void onPlayerPlayingFileMessage(String file, PlayerListener sender) {
		if ( ( mPlayerPlayingFile == null && file == null ) || ( mPlayerPlayingFile != null && mPlayerPlayingFile.equals(file) ) ) return;
		mPlayerPlayingFile = file;
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerPlayingFileMessage(file);
			}
		}
	}

	public void onPlayerPlayingTitleMessage(String title, PlayerListener sender) {
		if ( ( mPlayerPlayingTitle == null && title == null ) || ( mPlayerPlayingTitle != null && mPlayerPlayingTitle.equals(title) ) ) return;
		mPlayerPlayingTitle = title;
		if ( mPlayerListener != null ) {
			for ( PlayerListener l : mPlayerListener ) {
				if ( l != sender ) l.onPlayerPlayingTitleMessage(title);
			}
		}
		if ( mMainListener != null ) {
			for ( MainListener l : mMainListener ) {
				if ( l != sender ) l.onPlayerPlayingTitleMessage(title);
			}
		}
	}

	public void onPlayerSelectedFileMessage(String message, PlayerListener sender) {
		// Example: "3"
		int file = Integer.parseInt(message);
		if ( mPlayerSelectedFileValue != file ) {
			mPlayerSelectedFileValue = file;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerSelectedFileMessage(file);
				}
			}
			if ( mMainListener != null ) {
				for ( MainListener l : mMainListener ) {
					if ( l != sender ) l.onPlayerSelectedFileMessage(file);
				}
			}
		}
	}

	public void onPlayerDurationMessage(String message, PlayerListener sender) {
		// Example: "12345"
		int duration = Integer.parseInt(message);
		if ( mPlayerDurationValue != duration ) {
			mPlayerDurationValue = duration;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerDurationMessage(mPlayerDurationValue);
				}
			}
		}
	}

	public void onPlayerTimeMessage(String message, PlayerListener sender) {
		// Example: "12345.678"
		int time = (int)Float.parseFloat(message);
		if ( mPlayerTimeValue != time ) {
			mPlayerTimeValue = time;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerTimeMessage(mPlayerTimeValue);
				}
			}
		}
	}

	public void onPlayerStatusMessage(String message, PlayerListener sender) {
		int status = Integer.parseInt(message);
		if ( mPlayerStatusValue != status ) {
			mPlayerStatusValue = status;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerStatusMessage(mPlayerStatusValue);
				}
			}
			onFastStatusMessage();
		}
	}


	public void onPlayerPositionMessage(String message, PlayerListener sender) {
		int position = (int)Float.parseFloat(message);
		if ( mPlayerPositionValue != position ) {
			mPlayerPositionValue = position;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					if ( l != sender ) l.onPlayerPositionMessage(mPlayerPositionValue);
				}
			}
		}
	}


	public void setPlayerBusy(int busy, String message) {
		boolean busyBool = ( busy == 2 );		// Only busy level 2 marks the player busy
		if ( mPlayerBusy != busyBool || ( ( mPlayerBusyMessage != null || message != null ) && ( mPlayerBusyMessage == null || !mPlayerBusyMessage.equals(message) ) ) ) {
			mPlayerBusy = busyBool;
			mPlayerBusyMessage = message;
			if ( mPlayerListener != null ) {
				for ( PlayerListener l : mPlayerListener ) {
					l.onPlayerBusyMessage(mPlayerBusy, mPlayerBusyMessage);
				}
			}
		}
	}


	public void sendPlayerAutoPlayMessage(OscManager mgr, PlayerListener listener, boolean autoplay) {
		String message = autoplay ? "1" : "0";
		onPlayerAutoPlayMessage(message, listener);
		mgr.sendStringMessage(22, 0, "gb", 43, message); 
	}

	public void sendPlayerCurrentDeviceMessage(OscManager mgr, PlayerListener listener, int currentDevice) {
		String message = String.valueOf(currentDevice);
		onPlayerCurrentDeviceMessage(message, listener);
		mgr.sendStringMessage(22, 0, "gb", 44, message); 
	}

	public void sendPlayerSelectFolderMessage(OscManager mgr, PlayerListener listener, int folder) {
		String message = String.valueOf(folder);
		mgr.sendStringMessage(22, 0, "gb", 157, message); 
	}

	public void sendPlayerFoldersNumberMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 37);
	}

	public void sendPlayerFolderListMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendFloatMessage(22, 4, "up", 22, 0.0F);
	}

	public void sendPlayerFilesNumberMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 35);
	}

	public void sendPlayerFileListMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendFloatMessage(22, 3, "up", 22, 0.0F);
	}

	public void sendPlayerCurrentFolderMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 34);
	}

	public void sendPlayerPlayingFolderMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 211);
	}

	public void sendPlayerPlayingFileMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 38);
	}

	public void sendPlayerPlayingTitleMessage(OscManager mgr, MainListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 39);
	}

	public void sendPlayerPlayingTitleMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 39);
	}

	public void sendPlayerPrevMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 153, "1"); 
	}

	public void sendPlayerNextMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 152, "1"); 
	}

	public void sendPlayerStopMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 154, "1"); 
	}

	public void sendPlayerPlayPauseMessage(OscManager mgr, PlayerListener listener) {
		mgr.sendStringMessage(22, 0, "gb", 151, "1"); 
	}

}
