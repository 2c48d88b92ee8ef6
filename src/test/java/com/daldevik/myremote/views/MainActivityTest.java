/*
 * Runs MainActivity under Robolectric, with a local UDP socket acting as the mixer: the app sends
 * to port 8000, the test answers to port 9000, and Mixer decodes and records what arrives. Each
 * test resets the process-wide dispatcher and settings, builds the screen and mostly connects
 * first. It then either pushes mixer messages and checks the views, or touches the views and
 * checks what was sent. The main looper is paused, so the app's time moves only through idle and
 * advance, while waitFor polls in real time for the app's receiving threads.
 */
package com.daldevik.myremote.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevik.ApplicationRcf;
import com.daldevik.SettingsRcf;
import com.daldevik.osc.core.OSCBundle;
import com.daldevik.osc.core.OSCMessage;
import com.daldevik.osc.core.OSCPacket;
import com.daldevik.osc.core.utility.OSCByteArrayToJavaConverter;
import com.daldevik.osc.manager.OscManager;
import com.daldevik.osc.manager.OscMessageDispatcher;
import com.daldevik.views.Fader;
import com.daldevik.views.Led;
import com.daldevik.views.Meter;
import com.daldevik.views.ToggleImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Each job of the screen, through MainActivity as Robolectric builds it, with a UDP socket on
 * 127.0.0.1:8000 playing the mixer through the app's own OSC classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainActivityTest {

    /** Receives what the app sends to port 8000 and answers to its port 9000. */
    static class Mixer {
        final DatagramSocket socket;
        /**
         * The receive thread writes this list and the test thread reads it, so every access locks
         * on it.
         */
        final List<OSCMessage> received = new ArrayList<>();

        Mixer() throws IOException {
            socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 8000));
            // Decodes one datagram per loop; the loop ends when tearDown closes the socket and
            // receive throws.
            Thread thread = new Thread(() -> {
                // One buffer of 1536 bytes; a longer datagram would be cut to this size.
                byte[] buffer = new byte[1536];
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        return;
                    }
                    // The buffer is reused for every datagram, so only the received length is
                    // copied before decoding.
                    add(new OSCByteArrayToJavaConverter().convert(Arrays.copyOf(buffer, packet.getLength())));
                }
            });
            thread.setDaemon(true);
            thread.start();
        }

        /**
         * Bundles are flattened recursively, so received holds only messages, in the order they
         * arrived.
         */
        private void add(OSCPacket packet) {
            if (packet instanceof OSCBundle) {
                for (OSCPacket inner : ((OSCBundle) packet).getPackets()) add(inner);
            } else {
                synchronized (received) {
                    received.add((OSCMessage) packet);
                }
            }
        }

        void send(String address, Object value) throws IOException {
            // The answer goes as a bundle holding one single-argument message, sent to the app's
            // port 9000 on loopback.
            byte[] bytes = new OSCBundle(new OSCPacket[]{new OSCMessage(address, new Object[]{value})}).getByteArray();
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), 9000));
        }

        /** The value of the last message to the address, or null. */
        Object last(String address) {
            synchronized (received) {
                // Scans from the newest, so an address sent several times gives its latest value;
                // only the first argument is returned.
                for (int i = received.size() - 1; i >= 0; i--) {
                    if (received.get(i).getAddress().equals(address)) return received.get(i).getArguments()[0];
                }
            }
            return null;
        }

        void clear() {
            synchronized (received) {
                received.clear();
            }
        }
    }

    private Mixer mixer;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Counts the calls to mixerSays, so every marker string is new and a stale serial number
     * cannot satisfy the wait.
     */
    private int marks;

    @Before
    public void setUp() throws Exception {
        // The dispatcher and the settings are process-wide; each test starts from new ones.
        for (Class<?> type : new Class<?>[]{OscMessageDispatcher.class, SettingsRcf.class}) {
            // Clearing the private static instance fields makes getInstance build new objects, so
            // no state leaks in from an earlier test.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Done before the activity is built, so the app sends to the local Mixer.
        SettingsRcf.getInstance().setLanOscIpAddress("127.0.0.1");
        // The socket is bound before the activity starts, so the app's first packets are caught.
        mixer = new Mixer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves; the check keeps it from being destroyed
        // twice.
        if (!activity.isDestroyed()) controller.destroy();
        // Closing the socket frees port 8000 for the next test and ends the receive thread.
        mixer.socket.close();
    }

    /** Runs what is due on the main looper, without moving the app's clock. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the paused looper's clock forward and runs everything that comes due, such as the
     * app's timers.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits in real time, while the app's threads take the mixer's packets. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 5 ms, about two seconds of real time, idling after each sleep so
        // posted replies are handled; the final assert fails the test if the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void connect() throws Exception {
        // The first poll shows that the app is sending; the answer to gb_146 with target 0 then
        // brings the status to connected.
        waitFor(() -> mixer.last("/00/00/pl_000") != null);
        mixer.send("/22/00/gb_146", "0");
        waitFor(() -> isShownConnected());
    }

    private boolean isShownConnected() {
        return "Mixer connected".equals(one(FadersEditView.class).mConnectionStatusText.getText().toString());
    }

    private void mixerSays(String address, Object value) throws Exception {
        mixer.send(address, value);
        // Packets are handled in order: once the serial number that follows is stored, so is the
        // message.
        String mark = "mark " + (++marks);
        mixer.send("/22/00/gb_275", mark);
        // The marker sent last is taken as the serial number once the earlier message has been
        // handled.
        waitFor(() -> mark.equals(OscMessageDispatcher.getInstance().getMixerSerialNumber()));
    }

    private <T extends View> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    private <T extends View> T one(Class<T> type) {
        // The first match in depth-first order; get(0) throws if there is none.
        return all(type).get(0);
    }

    private ToggleImageButton rcf() {
        for (ToggleImageButton button : all(ToggleImageButton.class)) {
            // The rcf button is the ToggleImageButton that shares FadersView's parent, which sets
            // it apart from the aux buttons inside the edit pane.
            if (button.getParent() == one(FadersView.class).getParent()) return button;
        }
        return null;
    }

    private static void touch(View view, int action, float y, long time) {
        // Touches the horizontal middle of the view at height y; the down time and the event time
        // are the same value.
        MotionEvent event = MotionEvent.obtain(time, time, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The middle of the fader's thumb, in the fader's own pixels. */
    private static float thumbY(Fader fader) {
        // Thumb height once the thumb bitmap is scaled to the fader's width, keeping its aspect: a
        // 40 by 20 bitmap on an 80 px wide fader gives 40 px.
        float thumbHeight = fader.getThumb().getHeight() * (float) fader.getWidth() / fader.getThumb().getWidth();
        // Progress 1 puts the centre at half a thumb from the top; with a height of 400, a thumb
        // of 40 and progress 0.25, the centre is 0.75 × 360 + 20 = 290.
        return (1 - fader.getProgress()) * (fader.getHeight() - thumbHeight) + thumbHeight / 2;
    }

    private static void drag(Fader fader, float dy) {
        long time = SystemClock.uptimeMillis();
        float y = thumbY(fader);
        touch(fader, MotionEvent.ACTION_DOWN, y, time);
        // A first move at the starting point, then a second one to y + dy; a negative dy goes up
        // and raises the value.
        touch(fader, MotionEvent.ACTION_MOVE, y, time + 10);
        touch(fader, MotionEvent.ACTION_MOVE, y + dy, time + 20);
        touch(fader, MotionEvent.ACTION_UP, y + dy, time + 30);
    }

    private static void doubleTap(Fader fader) {
        // Event times start one second after now, well apart from earlier gestures; each tap lasts
        // 50 ms and the taps are 100 ms apart.
        long time = SystemClock.uptimeMillis() + 1000;
        float y = thumbY(fader);
        touch(fader, MotionEvent.ACTION_DOWN, y, time);
        touch(fader, MotionEvent.ACTION_UP, y, time + 50);
        touch(fader, MotionEvent.ACTION_DOWN, y, time + 100);
        touch(fader, MotionEvent.ACTION_UP, y, time + 150);
    }

    private static double meterLevel(Meter meter) throws Exception {
        // The meter level is a private field, so it is read by reflection.
        Field value = Meter.class.getDeclaredField("mValue");
        value.setAccessible(true);
        return value.getDouble(meter);
    }

    @Test
    public void startBuildsTheScaledScreenAndGoesOnline() throws Exception {
        // 800 px of height hold the 450-unit design; 1280 px are then 720 units wide.
        assertEquals(800f / 450f, activity.getScale(), 1e-5f);
        assertEquals(720, activity.getWidth());
        assertEquals(27, one(FadersStripsView.class).getChannels());
        assertEquals(View.VISIBLE, one(RemoteBusStrip.class).getVisibility());
        assertNotNull(rcf());
        assertFalse(one(Led.class).isOn());
        assertEquals(OscManager.OperativeMode.Online, activity.getManager().getOperativeMode());
        waitFor(() -> mixer.last("/00/00/pl_000") != null);
        // A mixer that never answers: after 1 s of connecting the app goes Offline.
        advance(1000);
        assertEquals(OscManager.OperativeMode.Offline, activity.getManager().getOperativeMode());
    }

    @Test
    public void connectionFollowsThePacketsOfTheMixer() throws Exception {
        FadersEditView edit = one(FadersEditView.class);
        assertEquals("Mixer connecting...", edit.mConnectionStatusText.getText().toString());
        // Alpha 64 dims the rcf button while the mixer is not connected; once connected it is 255.
        assertEquals(64, rcf().getImageAlpha());
        waitFor(() -> mixer.last("/00/00/pl_000") != null);
        // A malformed address is dropped, but still counts as a sign of life.
        mixer.send("/bad", 1f);
        waitFor(() -> isShownConnected());
        assertEquals(255, rcf().getImageAlpha());
        // requestAll went out on Connecting: target, firmware, links and every page's update.
        assertEquals(" ", mixer.last("/22/00/gb_146"));
        assertEquals(" ", mixer.last("/22/00/gb_100"));
        assertEquals(" ", mixer.last("/27/00/gb_078"));
        assertEquals(0f, mixer.last("/05/99/up_005"));
        assertEquals(0f, mixer.last("/26/99/up_026"));
        // Cleared so the poll that follows one second of app time proves the polling goes on.
        mixer.clear();
        advance(1000);
        waitFor(() -> mixer.last("/00/00/pl_000") != null);
        // Five seconds of silence.
        advance(4000);
        assertTrue(activity.getManager().isDisconnected());
        assertEquals("Mixer disconnected", edit.mConnectionStatusText.getText().toString());
        assertEquals(64, rcf().getImageAlpha());
        // Destroying the screen takes the manager to Offline.
        controller.pause().stop().destroy();
        assertEquals(OscManager.OperativeMode.Offline, activity.getManager().getOperativeMode());
    }

    @Test
    public void channelStripsShowAndSendTheSelectedAuxMix() throws Exception {
        connect();
        RemoteStrip strip = one(FadersStripsView.class).getStrip(3);
        mixerSays("/22/00/gb_103", "Kick");
        // Page 05 is the aux mix the strips follow at start, so this is channel 3's fader in that
        // mix.
        mixerSays("/05/03/fd_000", 0.25f);
        assertEquals("Kick", strip.mName.getText().toString());
        assertEquals("03", strip.getChannelText().toString());
        assertEquals(0.25f, strip.getFader().getProgress(), 0f);
        // Another aux mix's value does not move the strip.
        mixerSays("/06/03/fd_000", 0.75f);
        assertEquals(0.25f, strip.getFader().getProgress(), 0f);

        // Addresses keep ASCII digits whatever the user's locale.
        Locale.setDefault(new Locale("ar"));
        Fader fader = strip.getFader();
        // Dragging up by a quarter of the fader height must raise the value above 0.25, and the
        // new value must reach the same address.
        drag(fader, -fader.getHeight() / 4f);
        float moved = fader.getProgress();
        assertTrue(moved > 0.25f);
        waitFor(() -> Float.valueOf(moved).equals(mixer.last("/05/03/fd_000")));

        // Double tap resets to 0 dB only with the double-tap setting on.
        doubleTap(fader);
        assertEquals(moved, fader.getProgress(), 0f);
        // Turns the double-tap setting on through the dispatcher, after which the same gesture
        // resets the fader.
        OscMessageDispatcher.getInstance().sendSystemFadersDoubleTapMessage(activity.getManager(), null, true);
        doubleTap(fader);
        // TableValue2Norm(0) is the fader position for 0 dB, the value the double tap must set and
        // send.
        float zeroDb = (float) fader.TableValue2Norm(0);
        assertEquals(zeroDb, fader.getProgress(), 0f);
        waitFor(() -> Float.valueOf(zeroDb).equals(mixer.last("/05/03/fd_000")));

        // A tap above the thumb steps one unit up.
        touch(fader, MotionEvent.ACTION_DOWN, 1, SystemClock.uptimeMillis() + 2000);
        touch(fader, MotionEvent.ACTION_UP, 1, SystemClock.uptimeMillis() + 2050);
        // TableValue2Norm(1) is the position one unit up, where a tap above the thumb must leave
        // the fader.
        assertEquals((float) fader.TableValue2Norm(1), fader.getProgress(), 0f);
    }

    @Test
    public void busStripShowsTheAuxMasterAndOpensTheEditPane() throws Exception {
        connect();
        RemoteBusStrip bus = one(RemoteBusStrip.class);
        FadersEditView edit = one(FadersEditView.class);
        // Page 26 carries the aux masters, channel 1 being aux 1; gb_121 is aux 1's name, shown on
        // the bus strip and in the edit pane.
        mixerSays("/26/01/fd_000", 0.5f);
        mixerSays("/22/00/gb_121", "Drums");
        assertEquals(0.5f, bus.getFader().getProgress(), 0f);
        assertEquals("Drums", bus.getChannelText().toString());
        assertEquals("Drums", edit.mAux1Name.getText().toString());

        // Dragging down by an eighth of the height must lower the value and send it.
        drag(bus.getFader(), bus.getFader().getHeight() / 8f);
        float moved = bus.getFader().getProgress();
        assertTrue(moved < 0.5f);
        waitFor(() -> Float.valueOf(moved).equals(mixer.last("/26/01/fd_000")));

        // The edit button shows and hides the pane and shows its own state; the rcf button also
        // opens the pane.
        bus.getEditButton().performClick();
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertTrue(bus.getEditButton().isOn());
        bus.getEditButton().performClick();
        assertEquals(View.INVISIBLE, edit.getVisibility());
        rcf().performClick();
        assertEquals(View.VISIBLE, edit.getVisibility());
    }

    @Test
    public void editPanePicksTheAuxMixAndTheMode() throws Exception {
        connect();
        FadersEditView edit = one(FadersEditView.class);
        mixerSays("/22/00/gb_100", "1.0.215");
        mixerSays("/22/00/gb_123", "Vocals");
        assertEquals("1.0 build 1", ApplicationRcf.getVersion());
        assertTrue(all(TextView.class).stream().anyMatch(t -> "1.0 build 1".equals(t.getText().toString())));
        assertEquals("1.0.215", edit.mFirmwareVersion.getText().toString());
        assertEquals("Vocals", edit.mAux3Name.getText().toString());
        // An aux with no name received keeps its default label.
        assertEquals("AUX OUT 6", edit.mAux6Name.getText().toString());

        rcf().performClick();
        // Cleared after the pane opens, so only the messages caused by the aux choice remain.
        mixer.clear();
        // The third aux button: strips go to page 7, the bus strip to aux out 3.
        List<ToggleImageButton> buttons = new ArrayList<>();
        collect(edit, ToggleImageButton.class, buttons);
        buttons.get(2).performClick();
        RemoteBusStrip bus = one(RemoteBusStrip.class);
        assertEquals(7, one(FadersStripsView.class).getStrip(1).getPage());
        // The bus strip stays on page 26 and moves to channel 3, taking that aux's name.
        assertEquals(26, bus.getPage());
        assertEquals(3, bus.getChannel());
        assertEquals("Vocals", bus.getChannelText().toString());
        assertTrue(buttons.get(2).isOn());
        assertFalse(buttons.get(0).isOn());
        assertEquals(View.INVISIBLE, edit.getVisibility());
        // Choosing the mix requests page 7's data from the mixer.
        waitFor(() -> mixer.last("/07/99/up_000") != null);

        edit.mOffLine.performClick();
        // The mode change is checked only after the looper runs what the click posted.
        idle();
        assertEquals(OscManager.OperativeMode.Offline, activity.getManager().getOperativeMode());
        assertEquals("Mixer disconnected", edit.mConnectionStatusText.getText().toString());
        edit.mOnLine.performClick();
        idle();
        assertEquals(OscManager.OperativeMode.Online, activity.getManager().getOperativeMode());
        assertEquals("Mixer connecting...", edit.mConnectionStatusText.getText().toString());
    }

    @Test
    public void metersFollowTheMixerAndFallBackWhileStarted() throws Exception {
        connect();
        Meter meter = one(RemoteBusStrip.class).mMeter;
        // A meter value on the aux 1 master must raise the bus strip's meter above zero.
        mixerSays("/26/01/vm_000", 0.5f);
        double level = meterLevel(meter);
        assertTrue(level > 0);
        // The level falls back between refreshes.
        Thread.sleep(100);
        // Real time and the app's clock both pass 100 ms, so the meter refresh runs and the level
        // falls.
        advance(100);
        double fallen = meterLevel(meter);
        assertTrue(fallen < level);
        // Stopped, the refreshes stop too.
        controller.pause().stop();
        Thread.sleep(100);
        advance(100);
        // Once stopped, the same steps leave the level exactly where it was.
        assertEquals(fallen, meterLevel(meter), 0);
        // Offline, the random-meters setting simulates levels, one draw each 100 ms. The meter
        // holds its peak, so a level shows only once a draw beats the held one: take twenty.
        OscMessageDispatcher.getInstance().setSystemRandomMeters(true, null);
        activity.getManager().setOperativeMode(OscManager.OperativeMode.Offline);
        advance(2000);
        assertNotEquals(fallen, meterLevel(meter), 0);
    }

    @Test
    public void stereoLinkJoinsTheOddStripWithItsPartner() throws Exception {
        connect();
        FadersStripsView strips = one(FadersStripsView.class);
        // A value of 1 links channel 3 with 4: strip 3 shows both numbers and strip 4 is hidden; 0
        // undoes the link.
        mixerSays("/27/00/ut_001", 1f);
        assertEquals("03-04", strips.getStrip(3).getChannelText().toString());
        assertEquals(View.GONE, strips.getStrip(4).getVisibility());
        assertEquals(View.VISIBLE, strips.getStrip(2).getVisibility());
        mixerSays("/27/00/ut_001", 0f);
        assertEquals("03", strips.getStrip(3).getChannelText().toString());
        assertEquals(View.VISIBLE, strips.getStrip(4).getVisibility());
    }

    @Test
    public void inputRoutingRelabelsTheStrips() throws Exception {
        connect();
        FadersStripsView strips = one(FadersStripsView.class);
        // gb_282 routes channel 17 and gb_283 channel 18; 1 labels the strip TK3, 2 labels it MT,
        // and 0 brings the channel number back.
        mixerSays("/22/00/gb_282", "1");
        assertEquals("TK3", strips.getStrip(17).getChannelText().toString());
        mixerSays("/22/00/gb_283", "2");
        assertEquals("MT", strips.getStrip(18).getChannelText().toString());
        mixerSays("/22/00/gb_282", "0");
        assertEquals("17", strips.getStrip(17).getChannelText().toString());
    }

    @Test
    public void m08TargetHidesAuxButtonsAndMovesAux1() throws Exception {
        connect();
        FadersEditView edit = one(FadersEditView.class);
        FadersStripsView strips = one(FadersStripsView.class);
        List<ToggleImageButton> buttons = new ArrayList<>();
        collect(edit, ToggleImageButton.class, buttons);
        // An unknown target code changes nothing.
        mixerSays("/22/00/gb_146", "7");
        assertEquals(View.VISIBLE, buttons.get(5).getVisibility());
        mixerSays("/22/00/gb_146", "1");
        // Target 1 leaves only the first two aux buttons visible and moves the strips from page 5
        // to page 9.
        for (int i = 2; i < 6; i++) assertEquals(View.INVISIBLE, buttons.get(i).getVisibility());
        assertEquals(View.VISIBLE, buttons.get(1).getVisibility());
        assertEquals(9, strips.getStrip(5).getPage());
        // M08 has the channels 5 to 12, shown as 01 to 08.
        assertEquals(View.GONE, strips.getStrip(4).getVisibility());
        assertEquals("01", strips.getStrip(5).getChannelText().toString());

        // Once the screen is destroyed, the dispatcher no longer calls it or its views.
        Led led = one(Led.class);
        RemoteBusStrip bus = one(RemoteBusStrip.class);
        controller.pause().stop().destroy();
        OscMessageDispatcher d = OscMessageDispatcher.getInstance();
        // After destroy, the dispatcher is fed a target, an aux name, a channel name, a busy level
        // and a bus fader; none of them may reach the views.
        d.onStringMessage(22, 0, "gb", 146, "0");
        d.onStringMessage(22, 0, "gb", 121, "Drums");
        d.onStringMessage(22, 0, "gb", 105, "Kick");
        d.onStringMessage(22, 0, "gb", 225, "1^Working");
        d.onFloatMessage(26, bus.getChannel(), "fd", 0, 0.9f);
        assertEquals(9, strips.getStrip(5).getPage());
        assertEquals(View.GONE, strips.getStrip(4).getVisibility());
        assertEquals("AUX OUT 1", edit.mAux1Name.getText().toString());
        assertNotEquals("Kick", strips.getStrip(5).mName.getText().toString());
        assertFalse(led.isOn());
        assertNotEquals(0.9f, bus.getFader().getProgress(), 0f);
    }

    @Test
    public void busyLevelsLightTheLedAndOpenTheDialog() throws Exception {
        connect();
        Led led = one(Led.class);
        // gb_225 carries a busy level and a text joined by ^: level 1 lights the LED, level 3 also
        // opens the critical_busy dialog with the text, and level 0 clears both.
        mixerSays("/22/00/gb_225", "1^Working");
        assertTrue(led.isOn());
        mixerSays("/22/00/gb_225", "3^Saving the show");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("critical_busy");
        assertTrue(dialog.getDialog().isShowing());
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getDialog().getWindow().getDecorView(), TextView.class, texts);
        assertTrue(texts.stream().anyMatch(t -> "Saving the show".equals(t.getText().toString())));
        mixerSays("/22/00/gb_225", "0^");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("critical_busy"));
        assertFalse(led.isOn());
    }

    @Test
    public void foregroundFlagFollowsStartAndStop() throws Exception {
        connect();
        controller.pause().stop();
        // Stopping the screen sends gb_668 with 0, and restarting it sends 1.
        waitFor(() -> "0".equals(mixer.last("/22/00/gb_668")));
        mixer.clear();
        // While stopped nothing is sent, not even the polls.
        advance(2000);
        assertNull(mixer.last("/00/00/pl_000"));
        controller.restart().resume();
        waitFor(() -> "1".equals(mixer.last("/22/00/gb_668")));
        // After the restart the manager must not be left Offline.
        assertNotEquals(OscManager.OperativeMode.Offline, activity.getManager().getOperativeMode());
    }
}
