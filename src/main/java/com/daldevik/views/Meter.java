/*
 * Draws a level meter that reveals part of a pre-rendered "on" bitmap in proportion to an incoming
 * linear level. A level arrives through onMeterMessage and is converted to decibels, then mapped
 * through mTable to a 0..1 position, then snapped to one of the pixel heights in
 * mScaledDiscreteSizes. A higher level is shown at once, while onMeterRefresh calls make it decay
 * exponentially with elapsed time. onSizeChanged must run before drawing, since it builds the
 * scaled bitmap and size table that onDraw and getDiscreteSize read.
 */
package com.daldevik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.daldevik.osc.manager.OscMessageDispatcher;

public class Meter extends View implements OscMessageDispatcher.MeterListener {
	private int mChannels;
	private double mLastValue;
	private long mLastValueTime;

	private double[] mTable;
	private Bitmap mBitmapOn, mBitmapOnScaled;
	private MeterBitmapManager mManager;

	private double mValue;
	private int mDiscreteSize;

	private boolean mIsVertical;

	/**
	 * Snap points for the lit length, given for the unscaled bitmap; the last entry is treated as
	 * full length when onSizeChanged rescales them.
	 */
	protected static int[] mDiscreteSizes = new int[] { 0, 7, 11, 15, 19, 23,
			27, 31, 35, 39, 43, 47, 51, 55, 59, 63, 67, 71, 75, 79, 83, 87, 91,
			95, 99, 103, 107, 111, 115, 119, 123, 127, 131, 135, 139, 143, 147,
			151, 155, 159, 164, 168, 172, 176, 180, 184, 188, 192, 196, 200,
			204, 208, 212, 216, 220, 225, 234 };

	protected int[] mScaledDiscreteSizes = null;

	private static final double EPSILON = 1E-6;

	private static final double TIME_CONSTANT = 0.85;

	private Rect mRect;

	private final static double MUTE_DB = -96.0;

	/**
	 * The id argument is not stored; channels picks the mono or stereo bitmap in init.
	 */
	public Meter(Context context, MeterBitmapManager bitmapManager,
			int channels, int id) {
		super(context);
		mManager = bitmapManager;
		mChannels = channels;
		init();
	}

	private final void init() {
		mIsVertical = true;
		mTable = new double[] { -90.0, -60.0, -50.0, -40.0, -35.0, -30.0,
				-25.0, -20.0, -15.0, -10.0, -7.5, -5.0, -2.5, 0.0 };
		if (mChannels == 1)
			mBitmapOn = mManager.getMeterMonoImageOn();
		else
			mBitmapOn = mManager.getMeterStereoImageOn();

		mValue = 0.0;
		mDiscreteSize = 0;
		mLastValue = 0;
		mLastValueTime = System.nanoTime();

		mRect = new Rect();

		this.setPadding(0, 0, 0, 0);

	}

	/**
	 * Converts pixels to density-independent units, e.g. 96 px at density 2.0 gives 48.
	 */
	public float getUnscaledDimension(int value) {
		return value / getResources().getDisplayMetrics().density;
	}

	public float getSuggestedWidth() {
		return getUnscaledDimension(getPreferredWidth());
	}

	public int getPreferredWidth() {
		return mBitmapOn.getWidth() + getPaddingLeft() + getPaddingRight();
	}

	public float getSuggestedHeigth() {
		return getUnscaledDimension(getPreferredHeigth());
	}

	public int getPreferredHeigth() {
		return mBitmapOn.getHeight() + getPaddingTop() + getPaddingBottom();
	}

	public void setTable(double[] table) {
		mTable = table;
	}

	public void setMeterImageON(Bitmap bitmap) {
		mBitmapOn = bitmap;
	}

	public void setMeterImageOFF(Bitmap bitmap) {

	}

	/**
	 * Maps a dB value to 0..1 by linear interpolation between mTable breakpoints, clamped at both
	 * ends. With the default 14-entry table, -45 stops at i = 2 (-50 to -40) and gives 2 + 5/10 =
	 * 2.5, then 2.5 / 13 ≈ 0.192.
	 */
	public double TableValue2Norm(double val) {

		int i;
		if (val >= mTable[mTable.length - 1])
			return 1.0;
		if (val <= mTable[0])
			return 0.0;
		for (i = 0; i < mTable.length - 1; ++i) {
			if (mTable[i + 1] > val)
				break;
		}
		// Equal neighbouring breakpoints would divide by zero, so the segment start index is used
		// instead.
		double value = (mTable[i + 1] != mTable[i]) ? i + (val - mTable[i])
				/ (mTable[i + 1] - mTable[i]) : i;
		return value / (mTable.length - 1);
	}

	protected double getDecibelValue(double value) {
		// Zero maps to MUTE_DB because log10(0) is negative infinity; 1.0 maps to 0 dB.
		return (value == 0) ? MUTE_DB : 20.0 * Math.log10(value);
	}

	protected double getNormalizedValue(double decibelValue) {
		return mTable != null ? TableValue2Norm(decibelValue) : decibelValue;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Cached so onDraw can copy pixels one to one with the view bounds.
		mBitmapOnScaled = Bitmap.createScaledBitmap(mBitmapOn, w, h, false);

		mScaledDiscreteSizes = new int[mDiscreteSizes.length];
		int max = mDiscreteSizes[mDiscreteSizes.length - 1];
		int scaleMax = mIsVertical ? h : w;
		// With 234 as the top entry and h = 468, scale is 2 and each entry doubles, rounded to the
		// nearest pixel.
		float scale = scaleMax / (float) max;
		for (int i = 0; i < mDiscreteSizes.length; ++i) {
			mScaledDiscreteSizes[i] = (int) (mDiscreteSizes[i] * scale + 0.5f);
		}
	}

	protected int getDiscreteSize(double normalizedValue) {
		if (mScaledDiscreteSizes == null) {
			return 0;
		} else {
			// Truncates rather than rounds; with 57 entries a normalized 0.5 gives index 28.
			int index = (int) (normalizedValue * (mScaledDiscreteSizes.length - 1));
			return mScaledDiscreteSizes[index];
		}
	}

	/**
	 * Only a rise is applied here; falls happen solely through the decay in refreshMeter.
	 */
	public void refreshMeterWithValue(double value) {
		if (value > mLastValue) {
			setMeterWithValue(value);
		}
	}

	public void setMeterWithValue(double value) {
		mLastValue = value;
		refreshValue();
	}

	/**
	 * Also restarts the decay clock, and invalidates only when the snapped pixel size changes, so
	 * small level changes cause no redraw.
	 */
	private void refreshValue() {
		mLastValueTime = System.nanoTime();
		double value = getNormalizedValue(getDecibelValue(mLastValue));
		if (value != mValue) {
			mValue = value;
			int size = getDiscreteSize(mValue);
			if (size != mDiscreteSize) {
				mDiscreteSize = size;
				invalidate();
			}
		}
	}

	public void refreshMeter() {
		if (mLastValue > 0) {
			double diffTimeMs = (System.nanoTime() - mLastValueTime) / 1E6f;
			if (diffTimeMs > 0) {
				// The level is scaled by 0.85 per 25 ms since the last update; 50 ms elapsed gives
				// 0.85^2 = 0.7225.
				double time = 2 * diffTimeMs / 50;
				double refreshFactor = Math.pow(TIME_CONSTANT, time);
				// Once the level is at or below EPSILON it is set to 0, which stops further decay
				// because of the guard above.
				mLastValue = (mLastValue > EPSILON) ? mLastValue
						* refreshFactor : 0;

				refreshValue();
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {

			result = specSize;
		} else {
			// Otherwise the bitmap's natural size plus padding is used, and in AT_MOST mode it is
			// capped by the parent's limit.
			result = getPreferredWidth();
			if (specMode == MeasureSpec.AT_MOST) {
				// Child can't be bigger than...me
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * Determines the height of this view
	 * 
	 * @param measureSpec
	 *            A measureSpec packed into an int
	 * @return The height of the view, honoring constraints from measureSpec
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {

			result = specSize;
		} else {
			// Same rule as measureWidth, using the bitmap height.
			result = getPreferredHeigth();
			if (specMode == MeasureSpec.AT_MOST) {
				// Child can't be bigger than...me
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mRect.left = 0;
		mRect.top = 0;
		mRect.right = getWidth();
		mRect.bottom = getHeight();

		// The same rectangle is used as source and destination, so only the bottom (or right)
		// mDiscreteSize pixels of the scaled bitmap are copied; the rest stays blank.
		if (mIsVertical) {
			mRect.top = getHeight() - mDiscreteSize;
			if (mRect.top < mRect.bottom) {
				canvas.drawBitmap(mBitmapOnScaled, mRect, mRect, null);
			}
		} else {
			mRect.left = getWidth() - mDiscreteSize;
			if (mRect.left < mRect.right)
				canvas.drawBitmap(mBitmapOnScaled, mRect, mRect, null);
		}

	}

	/**
	 * Dispatcher callback carrying a new level, routed through the rise-only path.
	 */
	@Override
	public void onMeterMessage(float value) {
		refreshMeterWithValue(value);
	}

	/**
	 * Periodic dispatcher callback that drives the decay.
	 */
	@Override
	public void onMeterRefresh() {
		refreshMeter();
	}

}
