/*
 * Robolectric tests, run at a landscape mdpi screen size, that check two things. First, a BusyView
 * shown through CustomModalPopupWindow at factor 2 sits centred in the popup's content view, with
 * its message and its nine-patch padding. Second, Led, ToggleButton and ToggleImageButton each
 * show the drawable resource that matches their state. Resource ids are read back from the
 * drawables through Robolectric's record of the resource each one was created from.
 */
package com.daldevik.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldevik.myremote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 10 and 15: BusyView in CustomModalPopupWindow, and the two-state buttons and LED. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PopupAndTogglesTest {

  /**
   * Gives the resource id that Robolectric's shadow recorded when the drawable was loaded, so the
   * assertions compare ids rather than pixels.
   */
  private static int res(Drawable drawable) {
    return shadowOf(drawable).getCreatedFromResId();
  }

  @Test
  public void busyViewShowsCentredInModalPopup() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BusyView busy = new BusyView(activity);
    busy.setMessage("Saving the show");
    Utils.scaleViewAndChildren(busy, 2f);
    CustomModalPopupWindow popup = new CustomModalPopupWindow(busy, 2f);
    busy.showPopupScaled(popup, activity.getWindow().getDecorView());
    // Runs the work posted to the main looper, so the popup is shown and laid out before its size
    // and position are checked.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(popup.isShowing());
    View container = popup.getContentView();
    assertSame(container, busy.getParent());
    assertTrue(container.getWidth() > busy.getWidth());
    // Centring check, within 1 px for rounding: equal margins on both sides. For example, a 400 px
    // container holding a 200 px busy view needs a left edge at 100.
    assertEquals(container.getWidth(), 2 * busy.getLeft() + busy.getWidth(), 1);
    assertEquals(container.getHeight(), 2 * busy.getTop() + busy.getHeight(), 1);
    assertEquals("Saving the show", busy.mMessage.getText().toString());
    Rect padding = new Rect();
    ((NinePatchDrawable) busy.getBackground()).getPadding(padding);
    // The assertion expects padding of 12 px on each side of the scaled nine-patch background.
    assertEquals(new Rect(12, 12, 12, 12), padding);
    popup.dismiss();
    assertFalse(popup.isShowing());
  }

  @Test
  public void togglesShowTheResourceOfTheirState() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Led led = new Led(activity);
    assertEquals(R.drawable.led_x2_off, res(led.getBackground()));
    led.toggle();
    assertEquals(R.drawable.led_x2_on, res(led.getBackground()));

    RelativeLayout parent = new RelativeLayout(activity);
    ToggleButton button = ToggleButton.addButton(parent, R.drawable.button_a, R.drawable.button_blu_b,
        null, 13, 0, 89, 48, 0, 0, "OK");
    button.setToggleState(true);
    // The state is already true when the resources are swapped. The background must follow at once
    // to the new second resource, which shows that the true state selects the second id.
    button.setResources(R.drawable.button_medium_a, R.drawable.button_medium_b);
    assertEquals(R.drawable.button_medium_b, res(button.getBackground()));

    // The initial image stays only until the state is set.
    ToggleImageButton image = ToggleImageButton.addButton(parent, R.drawable.aux1_a, R.drawable.aux1_b,
        R.drawable.aux1_c, 80, 80, 0, 0);
    // Before any toggle, the third resource is on screen. After one toggle, the second resource is
    // shown.
    assertEquals(R.drawable.aux1_c, res(image.getDrawable()));
    image.toggle();
    assertEquals(R.drawable.aux1_b, res(image.getDrawable()));
  }
}
