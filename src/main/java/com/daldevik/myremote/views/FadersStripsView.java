/*
 * Shows one RemoteStrip per channel, from 1 to mChannels, in a horizontally scrolling row and
 * keeps the strips in step with the dispatcher. mStrip holds the strips in channel order, so
 * channel n is at index n - 1, which getStrip() and setLinked() rely on. Stereo-link,
 * input-routing and target messages reconfigure strips or refresh their texts. setPage() swaps the
 * page dispatcher and reconfigures every strip. Fader updates are requested from the page
 * dispatcher only while the view is active.
 */
package com.daldevik.myremote.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.daldevik.UpdateableView;
import com.daldevik.myremote.R;
import com.daldevik.osc.manager.OscManager;
import com.daldevik.osc.manager.OscMessageDispatcher;
import com.daldevik.views.ActivableView;
import com.daldevik.views.Scalable;
import com.daldevik.views.Utils;

import java.util.ArrayList;

public class FadersStripsView extends HorizontalScrollView implements
        Scalable, OscMessageDispatcher.LinkStereoChannelsListener,
        OscMessageDispatcher.InputRoutingListener,
        OscMessageDispatcher.TargetListener,
        ActivableView, UpdateableView {
    protected final OscManager mOscManager;
    protected final OscMessageDispatcher mOscMessageDispatcher;

    protected int mPage;
    protected OscMessageDispatcher.PageDispatcher mPageDispatcher;

    private boolean mIsActive = false;

    protected final int mChannels;

    protected LinearLayout mMainView;

    /**
     * The index is channel - 1. The list is filled only by addStrip(int), in ascending channel
     * order.
     */
    protected ArrayList<RemoteStrip> mStrip = new ArrayList<RemoteStrip>();

    public FadersStripsView(final Context context, final OscManager oscManager, final String saveState, final int page, int channels) {
        super(context);

        mOscManager = oscManager;
        mOscMessageDispatcher = OscMessageDispatcher.getInstance();
        mPage = page;
        mPageDispatcher = mOscMessageDispatcher.getPage(mPage);
        mChannels = channels;
        init();
    }

    public OscManager getManager() {
        return mOscManager;
    }

    protected void init() {
        setHorizontalScrollBarEnabled(false);

        // Focus goes to the scroll view itself before any strip gets it.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);

        addMainView();

        mOscMessageDispatcher.registerLinkStereoChannelsListener(this);
        mOscMessageDispatcher.registerInputRoutingListener(this);
        mOscMessageDispatcher.registerTargetListener(this);
    }

    protected void addMainView() {
        mMainView = new LinearLayout(getContext());
        mMainView.setOrientation(LinearLayout.HORIZONTAL);
        // The row is sized to eight strip widths and one strip height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(RemoteStrip.WIDTH * 8, RemoteStrip.HEIGHT);
        mMainView.setLayoutParams(lp);

        addStrips();

        addView(mMainView);
    }

    protected void addStrips() {
        for(int i = 1; i <= mChannels; i++)
            addStrip(i);
    }

    public int getChannels() {
        return mChannels;
    }

    public RemoteStrip getStrip(int channel) {
        return mStrip.get(channel - 1);
    }

    // Linking applies to odd channels: the left strip goes stereo, the right one is hidden
    public void setLinked(int channel, boolean enable) {
        // The channel is one-based on entry and becomes a zero-based index here, so only odd
        // one-based channels below 20 pass. For channel 3 the index is 2, so strip 3 is linked and
        // strip 4 (index 3) is hidden. A message that repeats the current state changes nothing.
        // The partner at index + 1 must exist in mStrip.
        channel--;
        if (channel % 2 != 0 || channel >= 19)
            return;

        RemoteStrip strip = mStrip.get(channel);
        if (strip.getLinked() != enable) {
            strip.setLinked(enable);

            configureStrip(strip);

            strip = mStrip.get(channel + 1);
            strip.setGone(enable);

            configureStrip(strip);
        }
    }

    public void setRouting(final int channel, final int routing) {
        // getRoutingBaseChannel() returns -1 when there is nothing to refresh. Otherwise the base
        // strip and the one after it (indices route - 1 and route) get their name and channel
        // texts rebuilt.
        final int route = OscManager.getRoutingBaseChannel(channel);

        if (route == -1)
            return;

        setStripTexts(mStrip.get(route - 1));
        setStripTexts(mStrip.get(route));
    }

    public static RemoteStrip buildStrip(final Context context, final OscManager manager, int page, int channel) {
        final boolean xoverHide = false;
        // Channels up to OSC_INPUTS are built as mono strips, and higher channels as two-channel
        // strips.
        final int channels = channel <= OscManager.OSC_INPUTS ? 1 : 2;
        final RemoteStrip strip =
                new RemoteStrip(context, manager, channels,
                        page,
                        channel,
                        xoverHide, false,
                        RemoteStrip.getFadersBackgroundResource(), RemoteStrip.getFaderThumb(),
                        RemoteStrip.getRemoteNameColor(),
                        RemoteStrip.getIdentifierColor(page));
        setStripTexts(strip);

        return strip;
    }

    public static void setStripTexts(final RemoteStrip strip) {
        final int baseChannel = strip.getChannel();
        final boolean baseLinked = strip.getLinked();

        // The names array is indexed by the one-based channel number as it is, not by channel - 1,
        // so it needs more entries than the highest channel.
        String[] channelsNames = OscMessageDispatcher.getInstance().getInputsChannelNames();
        strip.setNameText(channelsNames[baseChannel]);
        strip.setChannelText(OscManager.getRemoteChannelText(baseChannel, baseLinked));
    }

    private void configureStrip(RemoteStrip strip) {
        int channel = strip.getChannel();

        // A strip shows only if it is valid for the current page and is not hidden as the right
        // half of a linked pair.
        boolean valid = RemoteStrip.isValid(mPage, channel);

        strip.setVisibility(valid && !strip.getGone() ? View.VISIBLE : View.GONE);

        // Linking forces two channels even for an input: a linked input 3 is configured as stereo,
        // while unlinked it would be mono.
        int channels = channel <= OscManager.OSC_INPUTS ? 1 : 2;
        if(strip.getLinked()){
            channels = 2;
        }

        strip.configure(channels,
                mPage,
                channel,
                strip.getLinked(),
                strip.getGone(),
                RemoteStrip.getFadersBackgroundResource(), RemoteStrip.getFaderThumb(),
                RemoteStrip.getRemoteNameColor(),
                RemoteStrip.getIdentifierColor(mPage));
        setStripTexts(strip);
    }


    private void configureAllStrips() {
        for(RemoteStrip strip : mStrip)
            configureStrip(strip);
    }

    public void setPage(final int newPage) {
        // The same page is a no-op. Otherwise the new dispatcher must be fetched before
        // requestUpdate() uses it.
        if (mPage != newPage) {
            mPage = newPage;
            mPageDispatcher = mOscMessageDispatcher.getPage(mPage);
            configureAllStrips();
            requestUpdate();
        }
    }

    protected RemoteStrip addStrip(final int channel) {
        RemoteStrip remoteStrip = buildStrip(getContext(), getManager(), mPage, channel);
        // Each strip is added to the layout first and then appended to mStrip in call order. This
        // keeps index = channel - 1 as long as channels are added from 1 upward.
        remoteStrip = addStrip(remoteStrip);
        remoteStrip.setOnRemoteStripChangeListener(new RemoteStrip.OnRemoteStripChangeListener());

        mStrip.add(remoteStrip);

        return remoteStrip;
    }

    protected RemoteStrip addStrip(final RemoteStrip remoteStrip) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RemoteStrip.WIDTH, RemoteStrip.HEIGHT);
        remoteStrip.setLayoutParams(lp);
        mMainView.addView(remoteStrip);

        return remoteStrip;
    }

    @Override
    public void onLinkStereoChannelsMessage(final int channel, final boolean enable) {
        setLinked(channel, enable);
    }

    @Override
    public void onInputRoutingMessage(int channel, int routing) {
        setRouting(channel, routing);
    }


    @Override
    public void onTargetChanged(OscManager.Target target) {
        // Rebuilds the visibility, configuration and texts of every strip for the current page.
        configureAllStrips();
    }

    @Override
    public void setActive(boolean isActive) {
        // Acts only on a change. Becoming active hands this view to the manager, while becoming
        // inactive only clears the flag.
        if (isActive != mIsActive) {
            mIsActive = isActive;
            if (mIsActive)
                mOscManager.setActiveView(this);
        }
    }

    @Override
    public void requestUpdate() {
        // Nothing is sent while the view is inactive or before a page dispatcher exists.
        if (mIsActive && mPageDispatcher != null) {
            mPageDispatcher.sendFadersUpdate(mOscManager);
        }
    }


    /**
     * The dispatcher outlives this view, which lets go of it on leaving the window (at destroy).
     */
    @Override
    protected void onDetachedFromWindow() {
        // Mirrors the three registrations made in init().
        mOscMessageDispatcher.unregisterLinkStereoChannelsListener(this);
        mOscMessageDispatcher.unregisterInputRoutingListener(this);
        mOscMessageDispatcher.unregisterTargetListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void scale(final float scale) {
        setBackgroundDrawable(Utils.scaleNinePatchDrawable(getContext().getResources(), R.drawable.main_background, scale));
    }

}
