/*
 * Runs the full-screen remote as a single activity. A fixed-height square stage is laid out first;
 * after the first layout pass its height and the screen's shorter side give a scale factor and a
 * stage width. The main view (background, faders view, busy LED) is then built at that width,
 * scaled and swapped in. After that the activity registers with the OSC dispatcher, goes online
 * and shows the faders view. Connection and busy messages update the connect button, the LED and a
 * modal busy dialog. Dialog show or dismiss calls that throw IllegalStateException are queued and
 * replayed in onPostResume.
 */
package com.daldevik.myremote.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.daldevik.myremote.R;
import com.daldevik.osc.manager.OscManager;
import com.daldevik.osc.manager.OscMessageDispatcher;
import com.daldevik.views.ActivableView;
import com.daldevik.views.BusyView;
import com.daldevik.views.CustomDialog;
import com.daldevik.views.DialogFragmentSafe;
import com.daldevik.views.Led;
import com.daldevik.views.Scaled;
import com.daldevik.views.ToggleImageButton;
import com.daldevik.views.Utils;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements 
	OscMessageDispatcher.StatusListener, 
	OscMessageDispatcher.MainListener,
	DialogFragmentSafe,
	Scaled {
	/**
	 * A dialog fragment and its tag, held until it can be shown after resume.
	 */
	private static class DialogFragmentToShowOnPostResume {
		public final DialogFragment Fragment;
		public final String Tag;

		public DialogFragmentToShowOnPostResume(DialogFragment fragment, String tag) {
			this.Fragment = fragment;
			this.Tag = tag;
		}
	}

	/**
	 * Root layout whose layout passes trigger scaling once real screen dimensions are known.
	 */
	private class MainLayout extends FrameLayout {
		public MainLayout(Context context) {
			super(context);
		}
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// Schedule scaling to take place later (the scale depends on
			// the laid out size of the screen)
			post(mOnLayoutRunnable);
		}

		private Runnable mOnLayoutRunnable = new Runnable() {
			@Override
			public void run() {
				MainActivity.this.scale();
			}
		};
	}

	/**
	 * Height of the stage in unscaled units; every view is sized against it before scaling.
	 */
	public static final int HEIGHT = 450;
	private FrameLayout mContentView;
	private FrameLayout mScaleView;
	/**
	 * Child pages added by addChildView, of which activateChildView shows exactly one.
	 */
	private ArrayList<View> mView;
	private View mActiveView;
	private RelativeLayout mMainView;
	private FadersView mFadersView;
	private ToggleImageButton mRCF;
	private Led mBusyLed;
	private boolean mScaled = false;
	private float mScale = 1.0f;
	/**
	 * Stage width in unscaled units, 0 until scale() has run.
	 */
	private int mWidth = 0;
	private OscManager mOscManager;
	private OscMessageDispatcher mOscMessageDispatcher;
	protected OscManager.OperativeMode mOperativeMode = OscManager.OperativeMode.Offline;
	protected OscManager.ConnectionStatus mConnectionStatus = OscManager.ConnectionStatus.Disconnected;
	private CriticalBusyDialogFragment mCriticalBusyDialog = null;
	
	/**
	 * Fragments whose show threw IllegalStateException, shown in onPostResume.
	 */
	private LinkedList<DialogFragmentToShowOnPostResume> mDialogFragmentToShowOnPostResumeList 
		= new LinkedList<DialogFragmentToShowOnPostResume>();
	/**
	 * Fragments whose dismiss threw IllegalStateException, dismissed in onPostResume.
	 */
	private LinkedList<DialogFragment> mDialogFragmentToDismissOnPostResumeList
		= new LinkedList<DialogFragment>();

	public MainActivity() {
		mView = new ArrayList<View>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// Always keep the screen on
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Don't show the soft keyboard
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Enable fullscreen
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Initialize OSC controller
		mOscMessageDispatcher = OscMessageDispatcher.getInstance();
		// The dispatcher must be fetched first because the manager is built around it.
		mOscManager = new OscManager(this, mOscMessageDispatcher);
		setScaleContentView();
	}
	public OscManager getManager() {
		return mOscManager;
	}
	public Context getContext() {
		return this;
	}
	/**
	 * The stage is a square of HEIGHT units centred in the root; its measured height becomes the
	 * divisor in computeScale, so it must be laid out before scale() runs.
	 */
	private void setScaleContentView() {
		mContentView = new MainLayout(this);
		mScaleView = new FrameLayout(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MainActivity.HEIGHT,
				MainActivity.HEIGHT);
		params.gravity = Gravity.CENTER;
		mScaleView.setLayoutParams(params);

		mContentView.addView(mScaleView);
		setContentView(mContentView);
	}
	@Override
	public float getScale() {
		return mScale;
	}
	public int getWidth() {
		return mWidth;
	}
	/**
	 * The mScaled guard makes sure the main view is built only once, even though every layout pass
	 * posts this call.
	 */
	private void scale() {
		if (!mScaled) {
			ScaleInfo scaleInfo = scaleContents(mScaleView, mContentView);
			mScale = scaleInfo.scale;
			mWidth = scaleInfo.width;
			mScaled = true;
			onScaled();
		}
	}
	private static class ScaleInfo {
		public float scale;
		public int width;
		public ScaleInfo(float scale, int width) {
			this.scale = scale;
			this.width = width;
		}
	}
	private static ScaleInfo computeScale(View stageView, View screenView) {
		DisplayMetrics dm = screenView.getResources().getDisplayMetrics();
		// The longer and shorter sides are taken regardless of orientation, so portrait and
		// landscape give the same result.
		int width = screenView.getWidth() > screenView.getHeight() ? screenView.getWidth() : screenView.getHeight();
		int height = screenView.getWidth() > screenView.getHeight() ? screenView.getHeight() : screenView.getWidth();

		// Fit the stage height to the shorter side of the screen
		float scale = (float) height / stageView.getHeight();

		Log.d("MainActivity.computeScale",
			String.format("screen: %1$dx%2$d density: %3$f (%4$d dpi) scale: %5$f",
			width, height, dm.density, dm.densityDpi, scale));
		// The width is converted back to stage units; for example, a 1920x1080 screen with a stage
		// height of 450 gives scale 2.4 and width 1920/2.4 = 800.
		return new ScaleInfo(scale, (int)(width / scale));
	}
	private static ScaleInfo scaleContents(View stageView, View screenView) {
		ScaleInfo scaleInfo = computeScale(stageView, screenView);
		Utils.scaleViewAndChildren(stageView, scaleInfo.scale, true);
		return scaleInfo;
	}

	private void onScaled() {
		init();
	}

	/**
	 * Every part is added before scaleMainView so they are all scaled in one pass. ready() must
	 * come last because it swaps the built view into the window.
	 */
	private void init() {
		Log.d("MainActivity.buildMainView", "starting...");

		mMainView = new RelativeLayout(this);

		addBackground();

		addFadersView();

		addBusyLed();

		scaleMainView();

		ready();
	}
	private void scaleMainView() {
		// The main view is width by HEIGHT in stage units, centred, and then scaled to the screen.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWidth(), MainActivity.HEIGHT);
		params.gravity = Gravity.CENTER;
		mMainView.setLayoutParams(params);

		Utils.scaleViewAndChildren(mMainView, getScale(), true);
	}
	private void addBackground() {
		// The image is 134 units wide and anchored to the right edge; with a width of 800 it
		// starts at x = 666.
		Utils.addBackgroundImage(
				mMainView,
				R.drawable.remote_back_2x,
				134,
				MainActivity.HEIGHT,
				getWidth() - 134,
				0);

		mRCF = ToggleImageButton.addButton(mMainView,
				R.drawable.rcf_off,
				R.drawable.rcf_on,
				80,
				80,
				getWidth() - 80,
				0);
		mRCF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The connect button also toggles the faders edit view.
				if (mFadersView.isEditViewActive())
					mFadersView.setEditViewActive(false);
				else
					mFadersView.setEditViewActive(true);
			}
		});
		// The button starts dimmed until a Connected status arrives.
		refreshConnectionStatus(false);
	}
	private void refreshConnectionStatus(boolean connected) {
		// Fully opaque when connected, about a quarter opaque otherwise.
		mRCF.setAlpha(connected ? 255 : 64);
	}
	protected void addBusyLed() {
		mBusyLed = new Led(getContext());
		// The LED sits 22 units from the right edge and 60 units down, under the connect button.
		Utils.addView(mMainView, mBusyLed, Led.WIDTH,
				Led.HEIGHT,
				getWidth() - 22,
				60);
	}
	private void addFadersView() {
		mFadersView = new FadersView(this, getManager(), getWidth());
		addChildView(mFadersView);
	}
	/**
	 * Children start invisible and are tracked in mView so activateChildView can show one at a
	 * time.
	 */
	private void addChildView(View view) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getWidth(), MainActivity.HEIGHT);
		params.leftMargin = 0;
		params.topMargin = 0;
		view.setLayoutParams(params);

		view.setVisibility(View.INVISIBLE);
		mMainView.addView(view);
		mView.add(view);
	}
	private void activateChildView(View child) {
		for (View v : mView)
			v.setVisibility(v == child ? View.VISIBLE : View.INVISIBLE);
		// The previous page is deactivated before the new one is activated, so at most one
		// ActivableView is active at a time.
		if (mActiveView != null && mActiveView instanceof ActivableView)
			((ActivableView)mActiveView).setActive(false);
		mActiveView = child;
		if (mActiveView != null && mActiveView instanceof ActivableView)
			((ActivableView)mActiveView).setActive(true);
	}
	private void ready() {
		// This removes the measuring stage, which is no longer needed, and puts the main view in
		// its place.
		mContentView.removeAllViews();
		mContentView.addView(mMainView, 0);

		mOscMessageDispatcher.registerMainListener(this);
		mOscMessageDispatcher.registerStatusListener(this);

		Log.d("MainActivity.buildMainView", "done.");
		
		// Activate the connection automatically
		mOscManager.setOperativeMode(OscManager.OperativeMode.Online);

		// This makes the faders page visible and active, which in turn activates its strips view.
		activateChildView(mFadersView);
	}
	protected boolean isOnline() {
		return mOperativeMode == OscManager.OperativeMode.Online;
	}
	@Override
	public void onOperativeModeChanged(OscManager.OperativeMode operativeMode) {
		if (operativeMode != mOperativeMode) {
			mOperativeMode = operativeMode;
		}
	}
	@Override
	public void onFirmwareVersionMessage(String version) {
		// NOP
	}
	@Override
	public void onLoadSnapshotMessage(int snapshotIndex) {
		// NOP
	}
	@Override
	public void onLoadShowMessage(int showNumber) {
		// NOP
	}
	@Override
	public void onPlayerSelectedFileMessage(int playFileNumber) {
		// NOP
	}
	@Override
	public void onPlayerPlayingTitleMessage(String playingTitle) {
	}
	private void onConnectionStatusChangedInternal(OscManager.ConnectionStatus connectionStatus) {
		// Repeated statuses are ignored. A full data request is sent on Connecting, or on a direct
		// Disconnected to Connected change when resync is enabled; a normal Connecting then
		// Connected sequence therefore requests only once. A disconnect clears any busy state.
		if (connectionStatus != mConnectionStatus) {
			boolean isReconnected = false;
			if (connectionStatus == OscManager.ConnectionStatus.Connected && 
					mConnectionStatus == OscManager.ConnectionStatus.Disconnected)
				isReconnected = true;
			mConnectionStatus = connectionStatus;
			refreshConnectionStatus(connectionStatus == OscManager.ConnectionStatus.Connected);
			if (connectionStatus == OscManager.ConnectionStatus.Connecting ||
					(isReconnected && mOscMessageDispatcher.isResyncDataOnReconnectionEnabled())) {
				mOscManager.requestAll();
			}
			if (connectionStatus == OscManager.ConnectionStatus.Disconnected)
				setBusyLevelNone();
		}
	}
	@Override
	public void onConnectionStatusChanged(final OscManager.ConnectionStatus connectionStatus) {
		// Status changes are moved onto the UI thread because the handler touches views.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onConnectionStatusChangedInternal(connectionStatus);
			}
		});
	}
	private void showCriticalBusyDialog(String text) {
		// Any earlier critical dialog is dismissed first, so at most one is tracked.
		dismissCriticalBusyDialog();
		mCriticalBusyDialog = new CriticalBusyDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putString("message", text);
		mCriticalBusyDialog.setArguments(arguments);
		showDialogFragmentSafe(mCriticalBusyDialog, "critical_busy");
	}
	private void dismissCriticalBusyDialog() {
		dismissDialogFragmentSafe(mCriticalBusyDialog);
		mCriticalBusyDialog = null;
	}

	/**
	 * The message is read from the "message" argument. The hosting activity must implement Scaled
	 * so the busy view is scaled like the rest of the UI.
	 */
	public static class CriticalBusyDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// build and scale the busy view
			BusyView busyMessageView = new BusyView(getContext());
			busyMessageView.setMessage(getArguments().getString("message"));
			Utils.scaleViewAndChildren(busyMessageView, ((Scaled) getContext()).getScale());
			CustomDialog dialog = new CustomDialog(busyMessageView);
			setCancelable(false); // No outside cancellation allowed
			return dialog;
		}
	}

	private void setBusyLevelNone() {
		dismissCriticalBusyDialog();
		mBusyLed.setToggleState(false);
	}
	private void setBusyLevelNormal() {
		mBusyLed.setToggleState(true);
	}
	private void setBusyLevelCritical(String message) {
		showCriticalBusyDialog(message);
	}
	@Override
	public void onSystemMixerBusyMessage(int level, String message) {
		// Level 0 clears both the LED and the critical dialog, 1 lights the LED and 3 opens the
		// critical dialog; other levels are ignored, and level 1 leaves an open critical dialog in
		// place.
		if (level == 0)
			setBusyLevelNone();
		else if (level == 1)
			setBusyLevelNormal();
		else if (level == 3)
			setBusyLevelCritical(message);
	}
	@Override
	public void onSystemRebootMessage() {
		// NOP
	}
	@Override
	public void onSystemFaultMessage() {
		// NOP
	}
	@Override
	protected void onStart() {
		// The mixer is told the app is in the foreground before meter refreshing starts; onStop
		// undoes these in reverse order.
		mOscMessageDispatcher.sendMainForegroundMessage(getManager(), true);
		mOscMessageDispatcher.startRefreshingMeters();
		super.onStart();
	}
	@Override
	protected void onStop() {
		mOscMessageDispatcher.stopRefreshingMeters();
		mOscMessageDispatcher.sendMainForegroundMessage(getManager(), false);
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Going offline and unregistering here matches the registration done in ready().
		getManager().setOperativeMode(OscManager.OperativeMode.Offline);
		mOscMessageDispatcher.unregisterMainListener(this);
		mOscMessageDispatcher.unregisterStatusListener(this);
	}
	@Override
	public void showDialogFragmentSafe(DialogFragment fragment, String tag) {
		try {
			// show throws IllegalStateException once the activity's state is saved, so the request
			// is queued for onPostResume.
			fragment.show(getSupportFragmentManager(), tag);
		}
		catch (IllegalStateException e) {
			mDialogFragmentToShowOnPostResumeList.add(new DialogFragmentToShowOnPostResume(fragment, tag));
		}
	}
	@Override
	public void dismissDialogFragmentSafe(DialogFragment fragment) {
		if (fragment != null) {
			boolean found = false;
			// A fragment still waiting in the show queue was never shown, so removing it from the
			// queue is enough. Otherwise it is dismissed, or queued for dismissal if that throws.
			for (int i = 0; i < mDialogFragmentToShowOnPostResumeList.size() && !found; ++i) {
				DialogFragmentToShowOnPostResume f = mDialogFragmentToShowOnPostResumeList.get(i);
				if (f.Fragment == fragment) {
					mDialogFragmentToShowOnPostResumeList.remove(i);
					found = true;
				}
			}
			if (!found) {
				try {
					fragment.dismiss();
				}
				catch (IllegalStateException e) {
					mDialogFragmentToDismissOnPostResumeList.add(fragment);
				}
			}
		}
	}
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Pending dismissals run before pending shows, and both queues are emptied afterwards.
		for (DialogFragment f : mDialogFragmentToDismissOnPostResumeList)
			f.dismiss();
		mDialogFragmentToDismissOnPostResumeList.clear();
		for (DialogFragmentToShowOnPostResume f : mDialogFragmentToShowOnPostResumeList)
			f.Fragment.show(getSupportFragmentManager(), f.Tag);
		mDialogFragmentToShowOnPostResumeList.clear();
	}
}
