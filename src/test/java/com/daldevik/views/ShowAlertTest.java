/*
 * Starts the app's MainActivity on a loopback address and feeds firmware build "1.0.200" through
 * the OscMessageDispatcher singleton. It then checks the Utils gates. runIfNewerThan177 runs its
 * task. runIf21xOrNewer refuses and shows a "21x" DialogFragment holding a MessageView, whose OK
 * button closes it. Once the manager is switched to Offline, the same gate runs the task. The
 * finally block clears the dispatcher's firmware state and takes the activity down its lifecycle,
 * so the shared singleton does not carry this version into other tests.
 */
package com.daldevik.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.daldevik.SettingsRcf;
import com.daldevik.myremote.views.MainActivity;
import com.daldevik.osc.manager.OscManager;
import com.daldevik.osc.manager.OscMessageDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 15: Utils.showAlert and the firmware gates, hosted by the app's MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ShowAlertTest {

  /**
   * Depth-first search that returns the first MessageView in the tree, or null if there is none.
   */
  private static MessageView findMessageView(View view) {
    if (view instanceof MessageView) return (MessageView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        MessageView found = findMessageView(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void firmwareGatesRunTheTaskOrShowAnAlertThatOkCloses() {
    // The address is stored in the settings singleton before setup() creates and resumes the
    // activity.
    SettingsRcf.getInstance().setLanOscIpAddress("127.0.0.1");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    OscMessageDispatcher dispatcher = OscMessageDispatcher.getInstance();
    try {
      // Drains the work posted during startup before the operative mode is read.
      shadowOf(Looper.getMainLooper()).idle();
      MainActivity activity = controller.get();
      OscManager manager = activity.getManager();
      assertEquals(OscManager.OperativeMode.Online, manager.getOperativeMode());

      // Build 200 is newer than 177 but older than 21x.
      dispatcher.onStringMessage(22, 0, "gb", 100, "1.0.200");
      // A one-element array acts as a counter, because the lambdas can only capture effectively
      // final locals.
      int[] runs = {0};
      assertTrue(Utils.runIfNewerThan177(activity, manager, () -> runs[0]++));
      assertFalse(Utils.runIf21xOrNewer(activity, manager, () -> runs[0]++));
      // Only the first gate ran its task.
      assertEquals(1, runs[0]);
      // Lets the fragment transaction that shows the alert run, so findFragmentByTag can find it.
      shadowOf(Looper.getMainLooper()).idle();

      DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("21x");
      Dialog dialog = alert.getDialog();
      assertTrue(dialog.isShowing());
      MessageView view = findMessageView(dialog.getWindow().getDecorView());
      assertEquals("Please update the firmware to version 21x or newer to activate the new features.",
          view.mMessage.getText().toString());
      assertTrue(activity.getScale() > 1f);
      // The message width is MessageView.WIDTH scaled by the activity's factor, which is above 1.
      // This shows that the alert is built at the activity's scale.
      assertEquals(Utils.getScaled(MessageView.WIDTH, activity.getScale()), view.mMessage.getLayoutParams().width);
      view.mDismiss.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertFalse(dialog.isShowing());

      // Offline the stored version is not read, and an unknown version counts as new enough.
      manager.setOperativeMode(OscManager.OperativeMode.Offline);
      assertTrue(Utils.runIf21xOrNewer(activity, manager, () -> runs[0]++));
      assertEquals(2, runs[0]);
    } finally {
      // Done in finally so that a failed assertion still resets the singleton's firmware version.
      dispatcher.onFirmwareVersionMessage(null, null);
      controller.pause().stop().destroy();
    }
  }
}
