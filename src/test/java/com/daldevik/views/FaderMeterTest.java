package com.daldevik.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 3 and 6: the value mapping of Fader and Meter. */
@RunWith(RobolectricTestRunner.class)
// Meter times its fall-back with System.nanoTime, which follows the Robolectric clock only in
// instrumented classes.
@Config(instrumentedPackages = "com.daldevik.views")
public class FaderMeterTest {

  private final Context context = RuntimeEnvironment.getApplication();

  private static void layout(View view, int width, int height) {
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, width, height);
  }

  private static void touch(View view, int action, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, 5, y, 0);
    view.onTouchEvent(event);
    event.recycle();
  }

  @Test
  public void faderMapsTableValuesAndDragsToProgress() {
    Fader fader = new Fader(context);
    fader.setTrack(Bitmap.createBitmap(20, 220, Bitmap.Config.ARGB_8888));
    // The thumb is scaled to the view width: 20 x 20, leaving a 200 px track.
    fader.setThumb(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
    new FrameLayout(context).addView(fader);
    layout(fader, 20, 220);
    List<String> calls = new ArrayList<>();
    fader.setOnFaderChangeListener(new Fader.OnFaderChangeListener() {
      @Override public void onProgressChanged(Fader f, float value) { calls.add("value " + value); }
      @Override public void onUp(Fader f) { calls.add("up"); }
      @Override public void onDown(Fader f) { calls.add("down"); }
      @Override public void onDoubleTap(Fader f) { calls.add("double"); }
    });

    // -12.5 lies halfway between table entries 8 and 9 of 0..17.
    assertTrue(fader.setProgressValue(-12.5f));
    assertEquals(0.5f, fader.getProgress(), 1e-6f);
    assertEquals(-12.5, fader.getValue(), 1e-6);
    assertFalse(fader.setProgressValue(-12.5f));
    fader.setProgressUp();
    assertEquals(-11, fader.getValue(), 1e-5);
    assertTrue(fader.setProgressValue(99));
    assertEquals(1f, fader.getProgress(), 0f);
    assertEquals(10, fader.getValue(), 0);
    fader.setProgressValue(-200);
    assertEquals(0f, fader.getProgress(), 0f);
    // Programmatic changes clamp too but tell no listener.
    fader.setProgress(1.5f);
    assertEquals(1f, fader.getProgress(), 0f);
    assertEquals(4, calls.size());

    // Thumb at progress 0.5 spans y 100..120. Dragging it 50 px up adds 50 / 200.
    fader.setProgress(0.5f);
    calls.clear();
    touch(fader, MotionEvent.ACTION_DOWN, 110);
    touch(fader, MotionEvent.ACTION_MOVE, 110);
    touch(fader, MotionEvent.ACTION_MOVE, 60);
    touch(fader, MotionEvent.ACTION_UP, 60);
    assertEquals(0.75f, fader.getProgress(), 1e-6f);
    // A tap below the thumb (now at 50..70) asks for a step down.
    touch(fader, MotionEvent.ACTION_DOWN, 200);
    touch(fader, MotionEvent.ACTION_UP, 200);
    assertEquals(List.of("value 0.75", "down"), calls);
  }

  /** Number of lit pixels in the meter's first column. */
  private static int lit(Meter meter) {
    Bitmap out = Bitmap.createBitmap(meter.getWidth(), meter.getHeight(), Bitmap.Config.ARGB_8888);
    meter.draw(new Canvas(out));
    int count = 0;
    for (int y = 0; y < out.getHeight(); y++) {
      if (out.getPixel(0, y) != 0) count++;
    }
    return count;
  }

  @Test
  public void meterShowsPeaksAndFallsBackBetweenRefreshes() {
    Bitmap on = Bitmap.createBitmap(4, 234, Bitmap.Config.ARGB_8888);
    on.eraseColor(Color.GREEN);
    Meter meter = new Meter(context, new MeterBitmapManager() {
      @Override public Bitmap getMeterMonoImageOff() { return null; }
      @Override public Bitmap getMeterMonoImageOn() { return on; }
      @Override public Bitmap getMeterStereoImageOffLeft() { return null; }
      @Override public Bitmap getMeterStereoImageOffRight() { return null; }
      @Override public Bitmap getMeterStereoImageOn() { return null; }
    }, 1, 0);
    // 468 px tall: the step heights double.
    layout(meter, 4, 468);
    assertEquals(0, lit(meter));

    // 0.5 is -6.02 dB, 0.815 of the table, step 45 of 56: 184 units.
    meter.onMeterMessage(0.5f);
    assertEquals(368, lit(meter));
    meter.onMeterMessage(0.25f);
    assertEquals(368, lit(meter));

    // After 50 ms the level is 0.5 * 0.85^2 = -8.84 dB, step 40: 164 units.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    meter.onMeterRefresh();
    assertEquals(328, lit(meter));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    meter.onMeterRefresh();
    assertEquals(0, lit(meter));

    meter.onMeterMessage(2f);
    assertEquals(468, lit(meter));
    assertEquals(1.5 / 13, meter.TableValue2Norm(-55), 1e-9);
    assertEquals(0, meter.TableValue2Norm(-120), 0);
  }
}
