/*
 * Shows a fader page made of three layered parts: a strips area for a selected aux page, a bus
 * strip on the right edge, and an edit view that takes the strips area's place when open.
 * Selecting an aux, through the edit view's listener callbacks, sets the strips page, updates the
 * edit view for the current target and reconfigures the bus strip, then closes the edit view. The
 * bus strip's edit toggle and setEditViewActive switch between the strips area and the edit view.
 * The strips area is active only while this view is active and the edit view is hidden. A target
 * change from the dispatcher resets the page to aux 1.
 */
package com.daldevik.myremote.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldevik.osc.manager.OscManager;
import com.daldevik.osc.manager.OscMessageDispatcher;
import com.daldevik.views.ActivableView;
import com.daldevik.views.ToggleImageButton;
import com.daldevik.views.Utils;

public class FadersView extends RelativeLayout implements
		OscMessageDispatcher.TargetListener,
		FadersEditView.OnFadersEditViewListener,
		ActivableView {
	private final int mWidth;
	private final int mHeight;
	private final int mContainerWidth;
	private final int mContainerHeight;
	private final OscManager mOscManager;
	protected final OscMessageDispatcher mOscMessageDispatcher;
	private RelativeLayout mContainerView;
	private FadersStripsView mStripsView;
	private FadersEditView mEditView;
	private RemoteBusStrip mStrip;
	private boolean mIsActive = false;
	private OscManager.Target mTarget;

	public FadersView(Context context, OscManager oscManager, int totalWidth) {
		super(context);
		mOscManager = oscManager;
		mOscMessageDispatcher = OscMessageDispatcher.getInstance();
		mTarget = mOscMessageDispatcher.getTarget();
		mWidth = totalWidth;
		mHeight = MainActivity.HEIGHT;
		// The bus strip sits to the right of the strips area with a 2-unit gap; for example, a
		// total width of 800 and a strip width of 100 leave 698 for the strips area.
		mContainerWidth = mWidth - RemoteBusStrip.WIDTH - 2;
		mContainerHeight = mHeight;

		// init reads mWidth, mHeight and the container sizes, so they must be assigned before this
		// call.
		init();
	}

	public OscManager getManager() {
		return mOscManager;
	}

	private void init() {
		mContainerView = new RelativeLayout(getContext());
		addStripsView();

		addStrip();

		addEditView();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);
		params.leftMargin = 0;
		params.topMargin = 0;
		// The container spans the full width even though the strips view inside it is only
		// mContainerWidth wide.
		mContainerView.setLayoutParams(params);

		addView(mContainerView);
		// Registration here is balanced by the unregister in onDetachedFromWindow.
		mOscMessageDispatcher.registerTargetListener(this);
	}

	@Override
	public void onAux1() {
		activateChildView("AUX1 OUT", mTarget == OscManager.Target.M08 ? OscManager.OSC_AUX5_PAGE : OscManager.OSC_AUX1_PAGE,
				OscMessageDispatcher.getInstance().getChannelName(OscManager.OSC_AUXOUT_PAGE, 1));
		mEditView.activateAux1();
		// Picking an aux always closes the edit view and returns to the strips area.
		setEditViewActive(false);
	}
	@Override
	public void onAux2() {
		activateChildView("AUX2 OUT", mTarget == OscManager.Target.M08 ? OscManager.OSC_AUX6_PAGE : OscManager.OSC_AUX2_PAGE,
				OscMessageDispatcher.getInstance().getChannelName(OscManager.OSC_AUXOUT_PAGE, 2));
		mEditView.activateAux2();
		setEditViewActive(false);
	}
	@Override
	public void onAux3() {
		activateChildView("AUX3 OUT", OscManager.OSC_AUX3_PAGE,
				OscMessageDispatcher.getInstance().getChannelName(OscManager.OSC_AUXOUT_PAGE, 3));
		mEditView.activateAux3();
		setEditViewActive(false);
	}
	@Override
	public void onAux4() {
		activateChildView("AUX4 OUT", OscManager.OSC_AUX4_PAGE,
				OscMessageDispatcher.getInstance().getChannelName(OscManager.OSC_AUXOUT_PAGE, 4));
		mEditView.activateAux4();
		setEditViewActive(false);
	}
	@Override
	public void onAux5() {
		activateChildView("AUX5 OUT", OscManager.OSC_AUX5_PAGE,
				OscMessageDispatcher.getInstance().getChannelName(OscManager.OSC_AUXOUT_PAGE, 5));
		mEditView.activateAux5();
		setEditViewActive(false);
	}
	@Override
	public void onAux6() {
		activateChildView("AUX6 OUT", OscManager.OSC_AUX6_PAGE,
				OscMessageDispatcher.getInstance().getChannelName(OscManager.OSC_AUXOUT_PAGE, 6));
		mEditView.activateAux6();
		setEditViewActive(false);
	}
	private void addStripsView() {
		mStripsView = new FadersStripsView(getContext(), getManager(), null, OscManager.OSC_INPUTS_PAGE, OscManager.OSC_ALL);
		Utils.addView(mContainerView, mStripsView, mContainerWidth, mContainerHeight, 0, 0);
	}
	private void addStrip() {
		// The strip starts hidden and is configured for real by setStripPage once an aux is
		// chosen.
		mStrip = new RemoteBusStrip(getContext(), getManager(), 1, 1, 0, false,
				false, RemoteBusStrip.getFadersBackgroundResource(),
				RemoteBusStrip.getFaderThumb(),
				RemoteBusStrip.getRemoteNameColor(),
				RemoteBusStrip.getIdentifierColor(1));
		mStrip.setOnStripChangeListener(new RemoteBusStrip.OnRemoteBusStripChangeListener() {
			@Override
			public void onEditChanged(RemoteBusStrip strip, ToggleImageButton edit, boolean checked) {
				// Each edit toggle flips between the edit view and the strips area, whatever the
				// button's own checked state.
				onBusStripEdit(strip);
			}
			public void onChannelNameChanged(RemoteBusStrip strip) {
				onBusStripNameChanged(strip);
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RemoteBusStrip.WIDTH,
				RemoteBusStrip.HEIGHT);
		params.leftMargin = mWidth - RemoteBusStrip.WIDTH;
		params.topMargin = 0;
		mStrip.setLayoutParams(params);
		mStrip.setVisibility(View.INVISIBLE);
		addView(mStrip);
	}
	private void addEditView() {
		mEditView = new FadersEditView(getContext(), getManager(), this, mContainerWidth);
		mEditView.setVisibility(View.INVISIBLE);
		// The edit view is added to this layout rather than the container so it can be shown while
		// the container is hidden.
		Utils.addView(this, mEditView, mContainerWidth, mContainerHeight, 0, 0);
	}
	private void activateFirstView() {
		onAux1();
	}
	private void activateChildView(String title, int page, String stripText) {
		mStripsView.setPage(page);
		mEditView.refreshVisibility(mTarget);
		activateStrip(page, stripText);
	}
	/**
	 * Aux pages map to the aux-out page plus a channel from getAuxOutChannel; other pages use
	 * channel 0. The strip is reconfigured only when page or channel differ from its current ones,
	 * so reselecting the same aux does no work.
	 */
	public void setStripPage(int page) {
		int channel = 0;
		if (OscManager.isAuxPage(page)) {
			channel = OscManager.getAuxOutChannel(page);
			page = OscManager.OSC_AUXOUT_PAGE;
		}
		if (mStrip.getPage() != page || mStrip.getChannel() != channel) {
			mStrip.configure(1, page, channel, true, false,
					RemoteBusStrip.getFadersBackgroundResource(),
					RemoteBusStrip.getFaderThumb(),
					RemoteBusStrip.getRemoteNameColor(),
					RemoteBusStrip.getIdentifierColor(page));
		}
	}
	private void activateStrip(int page, String channelName) {
		setStripPage(page);
		mStrip.setChannelText(channelName);
		// A null channel name hides the strip entirely.
		mStrip.setVisibility(channelName == null ? View.INVISIBLE : View.VISIBLE);
	}
	public void setEditViewActive(boolean active) {
		mContainerView.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
		mEditView.setVisibility(!active ? View.INVISIBLE : View.VISIBLE);
		// The strip's toggle is kept in step so a later edit click flips from the right state.
		mStrip.getEditButton().setToggleState(active);
		refreshActive();
	}
	public boolean isEditViewActive() {
		return mEditView.getVisibility() == View.VISIBLE;
	}
	@Override
	public void onTargetChanged(OscManager.Target target) {
		// The dispatcher's current target is read rather than the argument, and aux 1 is
		// reselected so the page choice matches the new target.
		mTarget = mOscMessageDispatcher.getTarget();
		activateFirstView();
	}
	private void onBusStripEdit(RemoteBusStrip strip) {
		setEditViewActive(!isEditViewActive());
	}
	private void onBusStripNameChanged(RemoteBusStrip strip) {
		// NOP
	}
	private void refreshActive() {
		// Example: active but with the edit view open gives false, so the strips view is inactive.
		mStripsView.setActive(mIsActive && !isEditViewActive());
	}
	/**
	 * The dispatcher outlives this view, which lets go of it on leaving the window (at destroy).
	 */
	@Override
	protected void onDetachedFromWindow() {
		mOscMessageDispatcher.unregisterTargetListener(this);
		super.onDetachedFromWindow();
	}
	@Override
	public void setActive(boolean isActive) {
		// Only a real change triggers a refresh.
		if (isActive != mIsActive) {
			mIsActive = isActive;
			refreshActive();
		}
	}
}
