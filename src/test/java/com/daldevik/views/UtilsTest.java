/*
 * Tests the scaling and string helpers of Utils. Nine-patch chunks of three drawable resources are
 * parsed, round-tripped and scaled through NinePatchChunk. The bytes are compared as native-order
 * ints at fixed offsets against Utils.getScaled, and the padding of the finished drawable is
 * checked too. scaleViewAndChildren is run on a small tree holding a plain TextView, a Fixed
 * subtree and an EditTextScalable. EditTextScaled's static shared background is checked for reuse.
 * The helpers for IP checks, file names and null-or-empty strings are covered last.
 */
package com.daldevik.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldevik.myremote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Job 15: nine-patch scaling, view scaling and the string helpers of Utils. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  private Bitmap bitmap(int id) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Turns off density scaling at decode, so the bitmap width and the nine-patch chunk come out
    // as stored in the resource.
    options.inScaled = false;
    return BitmapFactory.decodeResource(res, id, options);
  }

  /** Padding of a compiled chunk: left, right, top, bottom at bytes 12..27. */
  private static Rect padding(byte[] chunk) {
    ByteBuffer b = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
    // Rect takes left, top, right, bottom, while the chunk stores left, right, top, bottom. That
    // is why the offsets read are 12, 20, 16, 24.
    return new Rect(b.getInt(12), b.getInt(20), b.getInt(16), b.getInt(24));
  }

  private static Rect padding(NinePatchDrawable drawable) {
    Rect rect = new Rect();
    drawable.getPadding(rect);
    return rect;
  }

  @Test
  public void scaledNinePatchKeepsStretchAreasAndPaddingInProportion() {
    float scale = 1.3f;
    for (int id : new int[] {R.drawable.main_background, R.drawable.popup, R.drawable.edittext_background}) {
      byte[] original = bitmap(id).getNinePatchChunk();
      // Parsing and serializing without scaling must give back every byte unchanged.
      assertArrayEquals(original, NinePatchChunk.parse(original).toBytes());

      NinePatchChunk parsed = NinePatchChunk.parse(original);
      parsed.scale(scale);
      byte[] scaled = parsed.toBytes();
      // Same layout; only the padding (bytes 12..27) and the divisions (from byte 32) change.
      assertEquals(original.length, scaled.length);
      ByteBuffer a = ByteBuffer.wrap(original).order(ByteOrder.nativeOrder());
      ByteBuffer b = ByteBuffer.wrap(scaled).order(ByteOrder.nativeOrder());
      // The first int holds the header bytes, including the division counts, and scaling must
      // leave it as it is.
      assertEquals(a.getInt(0), b.getInt(0));
      // Bytes 1 and 2 count the two lists of division ints that start at byte 32. With counts 2
      // and 2, the divisions take bytes 32..47 and divsEnd is 48.
      int divsEnd = 32 + 4 * (original[1] + original[2]);
      for (int at = 4; at < original.length; at += 4) {
        // Every other int, such as bytes 4..11, 28..31 and everything after the divisions, must
        // stay unchanged.
        boolean scales = (at >= 12 && at < 28) || (at >= 32 && at < divsEnd);
        assertEquals("byte " + at, scales ? Utils.getScaled(a.getInt(at), scale) : a.getInt(at), b.getInt(at));
      }

      NinePatchDrawable drawable = Utils.scaleNinePatchDrawable(res, id, scale);
      // The padding Utils should produce: the raw chunk padding put through the same scaleRect
      // rule.
      Rect expected = padding(original);
      Utils.scaleRect(expected, scale);
      assertEquals(expected, padding(drawable));
      assertEquals(Utils.getScaled(bitmap(id).getWidth(), scale), drawable.getIntrinsicWidth());
    }
    // getScaled rounds half away from zero: 3 × 1.5 = 4.5 gives 5, −4.5 gives −5 (Math.round would
    // give −4), and 3 × 1.4 = 4.2 gives 4.
    assertEquals(5, Utils.getScaled(3, 1.5f));
    assertEquals(-5, Utils.getScaled(-3, 1.5f));
    assertEquals(4, Utils.getScaled(3, 1.4f));
  }

  /**
   * Carries only the Fixed marker, which the assertions below expect scaleViewAndChildren to leave
   * unscaled along with its children.
   */
  private static class FixedFrame extends FrameLayout implements Fixed {
    FixedFrame(Context context) {
      super(context);
    }
  }

  @Test
  public void scaleViewAndChildrenSkipsFixedViewsAndScalesScalables() {
    FrameLayout root = new FrameLayout(context);
    TextView text = new TextView(context);
    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
    text.setPadding(1, 2, 3, 4);
    root.addView(text, new FrameLayout.LayoutParams(100, FrameLayout.LayoutParams.WRAP_CONTENT));
    FixedFrame fixed = new FixedFrame(context);
    View inFixed = new View(context);
    fixed.addView(inFixed, new FrameLayout.LayoutParams(40, 40));
    root.addView(fixed, new FrameLayout.LayoutParams(40, 40));
    EditTextScalable edit = new EditTextScalable(context);
    root.addView(edit);

    // At factor 3, the width goes 100 → 300, the text size 10 → 30, and the padding 1,2,3,4 →
    // 3,6,9,12.
    Utils.scaleViewAndChildren(root, 3f);

    assertEquals(300, text.getLayoutParams().width);
    // WRAP_CONTENT is a negative constant, and it must come through unmultiplied.
    assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, text.getLayoutParams().height);
    assertEquals(30f, text.getTextSize(), 0.01f);
    assertEquals(new Rect(3, 6, 9, 12), new Rect(text.getPaddingLeft(), text.getPaddingTop(),
        text.getPaddingRight(), text.getPaddingBottom()));
    assertEquals(40, fixed.getLayoutParams().width);
    // The child of the Fixed frame keeps 40 as well, so the whole subtree is skipped, not just its
    // root.
    assertEquals(40, inFixed.getLayoutParams().width);
    // EditTextScalable takes the edit-text nine-patch at half the factor.
    Rect expected = padding(bitmap(R.drawable.edittext_background).getNinePatchChunk());
    // Half of 3 is 1.5, the factor at which the edit-text padding is expected.
    Utils.scaleRect(expected, 1.5f);
    assertEquals(expected, padding((NinePatchDrawable) edit.getBackground()));

    // EditTextScaled builds its shared background once, also at half the factor.
    EditTextScaled.mBackgroundDrawable = null;
    EditTextScaled scaled = new EditTextScaled(context, 3f);
    assertEquals(expected, padding((NinePatchDrawable) scaled.getBackground()));
    // A second instance with factor 1 gets the very same drawable object, so later factors do not
    // rebuild it.
    assertSame(scaled.getBackground(), new EditTextScaled(context, 1f).getBackground());
    // Cleared again so that other tests do not inherit a background built here.
    EditTextScaled.mBackgroundDrawable = null;
  }

  @Test
  public void stringHelpers() {
    assertTrue(Utils.validateIPAddress("192.168.1.20"));
    assertFalse(Utils.validateIPAddress("192.168.1"));
    assertFalse(Utils.validateIPAddress("192.168.1.256"));

    assertNull(Utils.adjustFilename(""));
    assertEquals("my_show-v1_a_b", Utils.adjustFilename("my show.v1/a:b"));
    // Space, '/' and ':' become '_' and '.' becomes '-'. The output is cut to 32 characters: 31
    // digits plus '-'.
    assertEquals("0123456789012345678901234567890-", Utils.adjustFilename("0123456789012345678901234567890.extra"));

    assertNull(Utils.nullIfEmpty(""));
    // Only the empty string maps to null. Whitespace is kept.
    assertEquals(" ", Utils.nullIfEmpty(" "));
    assertTrue(Utils.stringEquals(null, null));
    assertFalse(Utils.stringEquals(null, "a"));
    assertFalse(Utils.stringEquals("a", null));
    // This variant treats "" and null as equal, but still tells "" apart from real text.
    assertTrue(Utils.stringEqualsEmptyEqualsNull("", null));
    assertFalse(Utils.stringEqualsEmptyEqualsNull("", "a"));
  }
}
