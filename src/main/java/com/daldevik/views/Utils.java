/*
 * Static helpers that build Android views, position them inside a RelativeLayout by absolute pixel
 * margins, and resize them by a scale factor. The add methods create a view, style it through the
 * shared initTextView/initButton setup, then route it through buildLayoutParams and addView; the
 * Scaled variants also pass the params and text size through the scaling helpers.
 * scaleViewAndChildren applies the same scaling to an existing view tree. The rest cover hex
 * dumps, string comparison, filename cleanup, firmware gating through OscMessageDispatcher, and a
 * non-cancelable alert shown through AlertDialogFragment, which reads its text from the arguments
 * Bundle that showAlert fills.
 */
package com.daldevik.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevik.ApplicationRcf;
import com.daldevik.osc.manager.OscManager;
import com.daldevik.osc.manager.OscMessageDispatcher;

import org.apache.commons.validator.routines.InetAddressValidator;

@SuppressLint("NewApi")
public class Utils {

    /**
     * Lookup table for arrayDump: index n (0 to 15) gives the uppercase hex digit for that nibble.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Fixes the view at an absolute spot by giving all four margins. The right and bottom margins
     * take up the space left over, so the view's edges add up to the parent's size; for example, a
     * parent width of 1080, left 100 and width 200 give a right margin of 780. If the view
     * overflows the parent, these margins come out negative.
     */
    public static RelativeLayout.LayoutParams buildLayoutParams(int width, int height, int left, int top, int parentwidth, int parentheight) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = parentwidth - left - width;
        params.bottomMargin = parentheight - top - height;
        return params;
    }

    /**
     * Sets only the left and top margins, so the position holds only while the parent is large
     * enough to fit the view.
     */
    public static RelativeLayout.LayoutParams buildLayoutParams(int width, int height, int left, int top) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }

    public static void addView(RelativeLayout parent, View view, int width, int height, int left, int top) {
        RelativeLayout.LayoutParams params = buildLayoutParams(width, height, left, top);
        view.setLayoutParams(params);
        parent.addView(view);
    }

    public static void addView(RelativeLayout parent, View view, int width, int height, int left, int top, int parentwidth, int parentheight) {
        RelativeLayout.LayoutParams params = buildLayoutParams(width, height, left, top, parentwidth, parentheight);
        view.setLayoutParams(params);
        parent.addView(view);
    }

    /**
     * The params are built in unscaled units and scaled afterwards. Width, height and all margins
     * are multiplied, and MATCH_PARENT and WRAP_CONTENT pass through unchanged.
     */
    public static void addViewScaled(RelativeLayout parent, View view, float scale, int width, int height, int left, int top) {
        RelativeLayout.LayoutParams params = buildLayoutParams(width, height, left, top);
        scaleLayoutParams(params, scale);
        view.setLayoutParams(params);
        parent.addView(view);
    }

    public static void addViewScaled(RelativeLayout parent, View view, float scale, int width, int height, int left, int top, int parentwidth, int parentheight) {
        RelativeLayout.LayoutParams params = buildLayoutParams(width, height, left, top, parentwidth, parentheight);
        scaleLayoutParams(params, scale);
        view.setLayoutParams(params);
        parent.addView(view);
    }

    public static ImageView addBackgroundImage(RelativeLayout view, int resource, int width, int height, int left, int top) {
        ImageView image = new ImageView(view.getContext());
        image.setBackgroundResource(resource);
        addView(view, image, width, height, left, top);
        return image;
    }

    public static ImageView addImage(RelativeLayout view, int resource, int width, int height, int left, int top) {
        ImageView image = new ImageView(view.getContext());
        image.setImageResource(resource);
        addView(view, image, width, height, left, top);
        return image;
    }

    public static void initTextView(TextView textview, Context context, Typeface typeface, int typefacestyle, float size, int color, CharSequence text) {
        // Dividing by density and then setting the size in DIP cancels out, so size is in effect
        // raw pixels; for example, size 30 at density 2 gives 15 dip, which renders as 30 px.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size / context.getResources().getDisplayMetrics().density);
        textview.setTypeface(typeface, typefacestyle);
        textview.setTextColor(color);
        // Subpixel and linear text flags make glyph positions and sizes follow fractional pixel
        // values, which keeps text at arbitrary scales from snapping to whole pixels.
        textview.setPaintFlags(textview.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
        textview.setGravity(Gravity.CENTER);
        // Forces a single line, so longer text is clipped or ellipsized rather than wrapping and
        // changing the view's height.
        textview.setLines(1);
        textview.setText(text);
    }

    public static TextView buildTextView(Context context, Typeface typeface, int typefacestyle, float size, int color, CharSequence text) {
        TextView textview = new TextView(context);
        initTextView(textview, context, typeface, typefacestyle, size, color, text);
        return textview;
    }

    public static TextView buildTextView(Context context, Typeface typeface, float size, int color, CharSequence text) {
        return buildTextView(context, typeface, Typeface.NORMAL, size, color, text);
    }

    /**
     * Shortcut that uses the application's bold typeface and starts with no text, leaving the
     * caller to set the content later.
     */
    public static TextView addTextView(RelativeLayout view, float size, int color, int width, int left, int top) {
        return addTextView(view, ApplicationRcf.getTypefaceBold(), size, color, width, left, top, null);
    }

    public static TextView addTextView(RelativeLayout view, Typeface typeface, int typefacestyle, float size, int color, int width, int height, int left, int top, CharSequence text) {
        TextView textview = buildTextView(view.getContext(), typeface, typefacestyle, size, color, text);
        addView(view, textview, width, height, left, top);
        return textview;
    }

    public static TextView addTextView(RelativeLayout view, Typeface typeface, int typefacestyle, float size, int color, int width, int left, int top, CharSequence text) {
        return addTextView(view, typeface, typefacestyle, size, color, width, RelativeLayout.LayoutParams.WRAP_CONTENT, left, top, text);
    }

    public static TextView addTextView(RelativeLayout view, Typeface typeface, float size, int color, int width, int left, int top, CharSequence text) {
        return addTextView(view, typeface, Typeface.NORMAL, size, color, width, left, top, text);
    }

    /**
     * The text size is scaled here, separately from the layout params. buildTextView sets the size
     * in pixels, and scaleTextView then multiplies that pixel value by scale.
     */
    public static TextView addTextViewScaled(RelativeLayout view, float scale, Typeface typeface, int typefacestyle, float size, int color, int width, int left, int top, CharSequence text) {
        TextView textview = buildTextView(view.getContext(), typeface, typefacestyle, size, color, text);
        scaleTextView(textview, scale);
        addViewScaled(view, textview, scale, width, RelativeLayout.LayoutParams.WRAP_CONTENT, left, top);
        return textview;
    }

    public static EditText buildEditText(Context context, Typeface typeface, int typefacestyle, float size, int color, CharSequence text) {
        // EditTextScalable is used in place of a plain EditText, so a later scaleViewAndChildren
        // pass reaches it through the Scalable check if that type implements Scalable.
        EditText edittext = new EditTextScalable(context);
        initTextView(edittext, context, typeface, typefacestyle, size, color, text);
        // Applied after initTextView so that single-line input mode is in force on top of the
        // one-line setting made there.
        edittext.setSingleLine();
        return edittext;
    }

    public static EditText buildEditTextScaled(Context context, float scale, Typeface typeface, int typefacestyle, float size, int color, CharSequence text) {
        // The scale is handed to the EditTextScaled constructor, and addEditTextScaled also scales
        // the text size and layout params. Changing either step alters the final size.
        EditText edittext = new EditTextScaled(context, scale);
        initTextView(edittext, context, typeface, typefacestyle, size, color, text);
        edittext.setSingleLine();
        return edittext;
    }

    public static EditText addEditText(RelativeLayout view, Typeface typeface, int typefacestyle, float size, int color, int width, int height, int left, int top, CharSequence text) {
        EditText edittext = buildEditText(view.getContext(), typeface, typefacestyle, size, color, text);
        addView(view, edittext, width, height, left, top);
        return edittext;
    }

    public static EditText addEditText(RelativeLayout view, Typeface typeface, int typefacestyle, float size, int color, int width, int left, int top, CharSequence text) {
        return addEditText(view, typeface, typefacestyle, size, color, width, RelativeLayout.LayoutParams.WRAP_CONTENT, left, top, text);
    }

    public static EditText addEditTextScaled(RelativeLayout view, float scale, Typeface typeface, int typefacestyle, float size, int color, int width, int left, int top, CharSequence text) {
        EditText edittext = buildEditTextScaled(view.getContext(), scale, typeface, typefacestyle, size, color, text);
        scaleTextView(edittext, scale);
        addViewScaled(view, edittext, scale, width, RelativeLayout.LayoutParams.WRAP_CONTENT, left, top);
        return edittext;
    }

    public static ImageButton addImageButton(RelativeLayout view, int background, int image, int width, int height, int left, int top) {
        final ImageButton button = new ImageButton(view.getContext());
        button.setBackgroundResource(background);
        // An image of -1 means no foreground image: the button then shows only its background.
        if( image != -1) button.setImageResource(image);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setPadding(0, 0, 0, 0);
        button.setAdjustViewBounds(true);
        // setStateListAnimator exists only from Lollipop. Setting it to null removes the default
        // pressed-state elevation animation and shadow, so the button stays flat at its given
        // bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setStateListAnimator(null);
        }
        addView(view, button, width, height, left, top);
        return button;
    }

    /**
     * Sets the text size in effect in raw pixels, as initTextView does. The position and size
     * arguments are not applied here; the caller does that through addView.
     */
    public static void initButton(Button button, int background, Typeface typeface, float size, int color, int width, int height, int left, int top, CharSequence text) {
        button.setBackgroundResource(background);
        button.setText(text);
        button.setPadding(0, 0, 0, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size / button.getContext().getResources().getDisplayMetrics().density);
        button.setTypeface(typeface, Typeface.NORMAL);
        button.setTextColor(color);
        button.setPaintFlags(button.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
        button.setGravity(Gravity.CENTER);
        // A null transformation shows the text exactly as given, so a theme that capitalizes
        // button labels does not change it.
        button.setTransformationMethod(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setStateListAnimator(null);
        }
    }

    public static Button buildButton(RelativeLayout view, int background, Typeface typeface, float size, int color, int width, int height, int left, int top, CharSequence text) {
        Button button = new Button(view.getContext());
        initButton(button, background, typeface, size, color, width, height, left, top, text);
        return button;
    }

    public static Button addButton(RelativeLayout view, int background, Typeface typeface, float size, int color, int width, int height, int left, int top, CharSequence text) {
        Button button = buildButton(view, background, typeface, size, color, width, height, left, top, text);
        addView(view, button, width, height, left, top);
        return button;
    }

    /**
     * Text-less variant: the look comes only from the background resource.
     */
    public static Button addButton(RelativeLayout view, int background, int width, int height, int left, int top) {
        Button button = new Button(view.getContext());
        button.setBackgroundResource(background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setStateListAnimator(null);
        }
        addView(view, button, width, height, left, top);
        return button;
    }

    public static NinePatchDrawable scaleNinePatchDrawable(Resources resources, int resource, float scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Disabling density scaling decodes the bitmap at its stored pixel size, so the nine-patch
        // chunk coordinates match the bitmap that is about to be resized.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resource, options);
        // The chunk is read from the decoded resource before the bitmap is replaced by its scaled
        // copy.
        NinePatchChunk chunk = NinePatchChunk.parse(bitmap.getNinePatchChunk());
        bitmap = Bitmap.createScaledBitmap(bitmap, getScaled(bitmap.getWidth(), scale), getScaled(bitmap.getHeight(), scale), false);
        // Stretch regions and padding are scaled by the same factor as the bitmap, so they stay
        // aligned with the resized image.
        chunk.scale(scale);
        return new NinePatchDrawable(resources, bitmap, chunk.toBytes(), chunk.padding, null);
    }

    /**
     * Rounds half away from zero by adding ±0.5 before the cast truncates. For example, 5 × 1.5 =
     * 7.5 gives 8, and -5 × 1.5 = -7.5 gives -8.
     */
    public static int getScaled(int value, float scale) {
        return (int) ((value >= 0 ? 0.5f : -0.5f) + value * scale);
    }

    public static float getScaled(float value, float scale) {
        return value * scale;
    }

    /**
     * Changes the Rect in place, rounding each edge separately. Width can therefore differ by one
     * pixel from a rounded width times scale.
     */
    public static void scaleRect(Rect value, float scale) {
        value.left = getScaled(value.left, scale);
        value.top = getScaled(value.top, scale);
        value.right = getScaled(value.right, scale);
        value.bottom = getScaled(value.bottom, scale);
    }

    public static void scaleLayoutParams(ViewGroup.LayoutParams params, float scale) {
        if (params != null) {
            // MATCH_PARENT and WRAP_CONTENT are negative sentinel constants. Scaling them would
            // turn them into meaningless sizes, so only explicit pixel sizes are multiplied.
            if ((params.width != ViewGroup.LayoutParams.MATCH_PARENT) && (params.width != ViewGroup.LayoutParams.WRAP_CONTENT)) {
                params.width = getScaled(params.width, scale);
            }
            if ((params.height != ViewGroup.LayoutParams.MATCH_PARENT) && (params.height != ViewGroup.LayoutParams.WRAP_CONTENT)) {
                params.height = getScaled(params.height, scale);
            }
            // Margins are scaled only when the params carry them. Negative margins round
            // symmetrically through getScaled.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.leftMargin = getScaled(marginParams.leftMargin, scale);
                marginParams.rightMargin = getScaled(marginParams.rightMargin, scale);
                marginParams.topMargin = getScaled(marginParams.topMargin, scale);
                marginParams.bottomMargin = getScaled(marginParams.bottomMargin, scale);
            }
        }
    }

    public static void scaleTextView(TextView view, float scale) {
        // getTextSize returns pixels, so the new size is set in PX to multiply the current
        // rendered size directly.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaled(view.getTextSize(), scale));
    }

    public static void scaleViewAndChildren(View root, float scale) {
        scaleViewAndChildren(root, scale, true);
    }

    /**
     * Not idempotent: each call multiplies the current sizes again, so running it twice on one
     * tree applies scale squared. A scale of exactly 1.0 and views that are Fixed are left alone,
     * and a Fixed group shields all of its children as well. When recourse is false, only the root
     * is changed.
     */
    public static void scaleViewAndChildren(View root, float scale, boolean recourse) {
        if (scale != 1.0f && !(root instanceof Fixed)) {
            // Scale our children
            if (recourse && root instanceof ViewGroup) {
                ViewGroup groupView = (ViewGroup) root;
                // Children are scaled before their parent, and each view is visited once, so every
                // layout param, padding and text size is multiplied a single time.
                for (int cnt = 0; cnt < groupView.getChildCount(); ++cnt) {
                    scaleViewAndChildren(groupView.getChildAt(cnt), scale, recourse);
                }
            }

            // Scale the view itself
            ViewGroup.LayoutParams params = root.getLayoutParams();
            Utils.scaleLayoutParams(params, scale);
            root.setPadding(
                    Utils.getScaled(root.getPaddingLeft(), scale),
                    Utils.getScaled(root.getPaddingTop(), scale),
                    Utils.getScaled(root.getPaddingRight(), scale),
                    Utils.getScaled(root.getPaddingBottom(), scale));
            if (root instanceof TextView) {
                Utils.scaleTextView((TextView) root, scale);
            }

            // Scalable views get a callback to scale whatever internal sizes they keep beyond
            // params, padding and text.
            if (root instanceof Scalable) {
                ((Scalable) root).scale(scale);
            }
        }
    }

    public static String arrayDump(byte[] data) {
        // Dumps the whole array. A null array throws here.
        return Utils.arrayDump(data, data.length);
    }

    /**
     * Produces two uppercase hex digits per byte with no separators; for example, bytes 0x0A and
     * -1 give "0AFF". size must not exceed data.length, otherwise indexing throws.
     */
    public static String arrayDump(byte[] data, int size) {
        char[] hexChars = new char[size * 2];
        for ( int j = 0; j < size; j++ ) {
            // Masking with 0xFF turns a negative byte into the range 0 to 255, so both nibble
            // lookups stay inside hexArray.
            int v = data[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * The message travels in the arguments Bundle under the key "message", which
     * AlertDialogFragment reads back in onCreateDialog. Fragment arguments are restored when the
     * fragment is recreated, so the text survives a configuration change.
     */
    public static void showAlert(DialogFragmentSafe host,  String message, String tag) {
        AlertDialogFragment dialog = new AlertDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        dialog.setArguments(arguments);

        host.showDialogFragmentSafe(dialog, tag);
    }

    public static boolean validateIPAddress(String ip) {
        return InetAddressValidator.getInstance().isValid(ip);
    }

    public static String nullIfEmpty(String value) {
        // Turns "" into null and returns any other value unchanged, including null.
        return value != null && value.length() == 0 ? null : value;
    }

    /**
     * Treats null and "" as equal to each other, so a field left blank matches a missing value.
     */
    public static boolean stringEqualsEmptyEqualsNull(String a, String b) {
        return stringEquals(nullIfEmpty(a), nullIfEmpty(b));
    }

    public static boolean stringEquals(String a, String b) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null string.
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    /**
     * Returns null for null or empty input. Otherwise the name is cut to 32 characters first; each
     * replacement swaps one character for one, so the result stays at 32 or fewer. For example,
     * "my file.v2" becomes "my_file-v2".
     */
    public static String adjustFilename(String filename) {
        if ( filename == null || filename.length() == 0 ) {
            filename = null;
        } else {
            if (filename.length() > 32) filename = filename.substring(0, 32);
            // Whitespace and the characters % ? " / : | < > * each become an underscore.
            filename = filename.replaceAll("[\\s%?\"/:|<>*]", "_");
            // Dots and backslashes each become a hyphen, so the result carries no extension and no
            // path separator.
            filename = filename.replaceAll("[.\\\\]", "-");
        }

        return filename;
    }

    /**
     * Runs the action synchronously only when the dispatcher reports the manager's firmware as 21x
     * or newer. Otherwise it shows an alert tagged "21x" instead. The return value tells the
     * caller which path was taken.
     */
    public static boolean runIf21xOrNewer(DialogFragmentSafe host, OscManager manager, Runnable runnable) {
        boolean run = OscMessageDispatcher.getInstance().is21xOrNewer(manager);
        if( run ) {
            runnable.run();
        }
        else {
            showAlert(host, "Please update the firmware to version 21x or newer to activate the new features.", "21x");
        }

        return run;
    }

    /**
     * Same gating pattern as runIf21xOrNewer, but the check is isNewerThan177 on the dispatcher.
     */
    public static boolean runIfNewerThan177(DialogFragmentSafe host, OscManager manager, Runnable runnable) {
        boolean run = OscMessageDispatcher.getInstance().isNewerThan177(manager);
        if( run ) {
            runnable.run();
        }
        else {
            showAlert(host, "Please update the firmware to version 21x or newer to activate the new features.", "21x");
        }

        return run;
    }

    public static class AlertDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The hosting context must implement Scaled, otherwise this cast throws a
            // ClassCastException when the dialog is created.
            float scale = ((Scaled) getContext()).getScale();

            MessageView view = new MessageView(getContext(), getArguments().getString("message"));
            // The message view is scaled once here, before it is placed in the dialog, so its
            // sizes match the host's scale.
            Utils.scaleViewAndChildren(view,scale);
            final Dialog dialog = new CustomDialog(view);
            // The listener captures the final dialog, so dismissal goes through the MessageView's
            // own dismiss callback.
            final MessageView.OnMessagePopupViewListener listener = new MessageView.OnMessagePopupViewListener() {
                @Override
                public void onDismiss() {
                    dialog.dismiss();
                }
            };
            view.setListener( listener );

            // With the fragment not cancelable, back presses and outside touches do not close the
            // dialog. The MessageView listener is then the only way it is dismissed.
            setCancelable(false);
            return dialog;
        }
    }
}
