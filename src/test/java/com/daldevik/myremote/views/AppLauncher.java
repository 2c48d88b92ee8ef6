/*
 * Runs MainActivity in Robolectric for a set number of seconds against a mixer on 127.0.0.1. It
 * then prints the operative mode, the connection status, the firmware, the target, the busy LED,
 * the aux names and each visible strip's page, channel, name and fader, and saves the drawn screen
 * as target/screen.png. Real-time sleeps and paused-looper steps alternate, so UDP replies from
 * the app's threads are handled while the app's clock moves forward.
 */
package com.daldevik.myremote.views;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevik.SettingsRcf;
import com.daldevik.osc.manager.OscMessageDispatcher;
import com.daldevik.views.Led;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Not a test: the launcher that runs the real app in Robolectric against a mixer on 127.0.0.1
 * (the stand-in in stubs/, started first; see README.md). Its name keeps it out of `mvn test`.
 * Run: mvn -B -q test -Dtest=AppLauncher -Dlauncher.seconds=8
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // The run length comes from the launcher.seconds system property, or 8 seconds if it is
        // unset.
        long seconds = Long.getLong("launcher.seconds", 8);
        // Stored before the activity is built, so the app sends to the local mixer from its first
        // packet.
        SettingsRcf.getInstance().setLanOscIpAddress("127.0.0.1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The looper is paused: UDP replies are posted to it from the app's threads, so real time
        // and the app's clock go forward together in short steps.
        for (long ms = 0; ms < seconds * 1000; ms += 50) {
            // Steps of 50 ms each; with the default of 8 seconds that is 160 sleeps and 160 looper
            // advances.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        View root = activity.getWindow().getDecorView();
        // Views are found by walking the decor view tree; the first FadersEditView holds the
        // status, firmware and aux name fields.
        FadersEditView edit = find(root, FadersEditView.class).get(0);
        OscMessageDispatcher dispatcher = OscMessageDispatcher.getInstance();
        System.out.println("==== MyRemote after " + seconds + " s ====");
        System.out.println("mode: " + activity.getManager().getOperativeMode()
                + ", status: " + text(edit.mConnectionStatusText)
                + ", firmware: " + text(edit.mFirmwareVersion)
                + ", target: " + dispatcher.getTarget()
                + ", busy LED: " + (find(root, Led.class).get(0).isOn() ? "on" : "off"));
        TextView[] auxNames = {edit.mAux1Name, edit.mAux2Name, edit.mAux3Name,
                edit.mAux4Name, edit.mAux5Name, edit.mAux6Name};
        StringBuilder aux = new StringBuilder("aux names:");
        for (int i = 0; i < auxNames.length; i++) aux.append(String.format(" %d=%s", i + 1, text(auxNames[i])));
        System.out.println(aux);
        // Strips that are not VISIBLE are skipped, such as the partner of a stereo-linked pair.
        for (RemoteStrip strip : find(root, RemoteStrip.class)) {
            if (strip.getVisibility() != View.VISIBLE) continue;
            // Locale.ROOT keeps a dot as the decimal mark, whatever the default locale is.
            System.out.println(String.format(Locale.ROOT, "strip page %d ch %2d  %-6s %-10s fader %.3f (%.1f dB)",
                    strip.getPage(), strip.getChannel(), strip.getChannelText(), strip.getChannelName(),
                    strip.getFader().getProgress(), strip.getFader().getValue()));
        }
        for (RemoteBusStrip bus : find(root, RemoteBusStrip.class)) {
            System.out.println(String.format(Locale.ROOT, "bus strip page %d ch %d  %s  fader %.3f (%.1f dB)",
                    bus.getPage(), bus.getChannel(), bus.getChannelText(),
                    bus.getFader().getProgress(), bus.getFader().getValue()));
        }

        // The whole decor view is drawn into an ARGB bitmap of its own size; PNG is lossless, so
        // the quality of 100 has no effect on it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        // The activity is taken through its shutdown, and the looper is idled once more so work
        // posted during the shutdown still runs.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TextView view) {
        // Returns null when the view has no text; string concatenation then prints it as the word
        // null.
        return view.getText() == null ? null : view.getText().toString();
    }

    /**
     * Depth-first walk: a view comes before its children, and children come in index order, so
     * get(0) is the first match in layout order.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(find(group.getChildAt(i), type));
        }
        return found;
    }
}
