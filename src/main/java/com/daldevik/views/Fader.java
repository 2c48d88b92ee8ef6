/*
 * Vertical fader view that draws a track bitmap stretched over its bounds and a thumb bitmap whose
 * height follows a normalized progress from 0 to mMax. Progress maps to a value by linear
 * interpolation in an ascending lookup table, and TableValue2Norm maps back, so setProgressValue
 * and the one-step setProgressUp and setProgressDown work in table units. Touch input drags the
 * thumb, reports taps above or below it as onUp or onDown, and reports two thumb touches within
 * 300 ms as onDoubleTap. The shared mDestination rect is recomputed before each hit test and draw.
 */
package com.daldevik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Fader extends View
{
	public interface OnFaderChangeListener
	{
        void onProgressChanged (Fader fader, float value);
        void onUp(Fader fader);
        void onDown(Fader fader);
        void onDoubleTap(Fader fader);
    }
	
	/**
	 * Ascending lookup values at 18 evenly spaced progress points. Both conversions assume no
	 * entry is smaller than the one before it.
	 */
	private static double[] mDefaultTable = new double[] { 
		-90,
		-60,
		-50,
		-40,
		-35,
		-30,
		-25,
		-20,
		-15,
		-10,
		-7.5,
		-5,
		-2.5,
		  0,
		  2.5,
		  5,
		  7.5,
		 10,
		 };
	
	/**
	 * Both bitmaps must be set before the view is measured, drawn or touched, because those paths
	 * read them without null checks.
	 */
	private Bitmap mTrack = null;
	private Bitmap mThumb = null;
	/**
	 * Reused on every draw and touch. mDestination first holds the track bounds, then the thumb
	 * bounds, and also serves as the thumb hit area.
	 */
	private Rect mSource = new Rect();
	private Rect mDestination = new Rect();
	private OnFaderChangeListener mOnChangeListener = null;
	
	/**
	 * Normalized position, kept within 0..mMax by setProgress. mMax stays 1 because nothing here
	 * changes it.
	 */
	private float mProgress = 0;
	private float mMax = 1;

	/**
	 * Finger y and progress recorded at the first move of a drag; later moves are measured from
	 * these.
	 */
	private float mTouchDownY;
    private float mTouchDownProgress;
    private boolean mIsDragging = false;
	private boolean mIsDraggingStarted = false;
    
    private double[] mTable;
    
    /**
     * Whether a first thumb touch is waiting for a possible double tap, and when it happened.
     */
    private boolean mFirstTouch = false;
    private long mFirstTouchTime = 0;
    
    /**
     * Set when a down completes a double tap, so the matching up does not also trigger onUp or
     * onDown.
     */
    private boolean mDoubleTapped = false;
	
    public Fader(Context context) {
		super(context);
		init();
	}

    public Fader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    public Fader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
    
    /**
     * Returns the static array itself, so every fader uses the same table.
     */
    public static double [] getDefaultTable() {
    	return mDefaultTable;
    }
    
    public void init() {
    	
    	mTable = getDefaultTable();
	}
	
	public void setTrack(Bitmap track) {
    	
		mTrack = track;
    	invalidate();
    }

	public Bitmap getThumb() {
		return mThumb;
	}
	
	public void setThumb(Bitmap thumb) {
    	mThumb = thumb;
    	invalidate();
    }

    public void setOnFaderChangeListener(OnFaderChangeListener onChangeListener) {
         mOnChangeListener = onChangeListener;
    }
    
    public boolean setProgress(float progress) {
        return setProgress(progress, false);
    }

    /**
     * Converts a table value to progress and notifies the listener as a user change.
     */
    public boolean setProgressValue(float value)
    {
    	return setProgress((float) TableValue2Norm(value), true);
    }

    /**
     * Steps one table unit from the rounded current value. For example, -12.5 gives round(-11.5) =
     * -11, which maps to index 8.8 of 17, a progress of about 0.518.
     */
    public void setProgressUp() {
    	setProgressValue(Math.round(getValue() + 1));
    }
    
    public void setProgressDown() {
    	setProgressValue(Math.round(getValue() - 1));
    }
    
    /**
     * Clamps to 0..mMax. Only on a real change does it store, redraw and, when fromUser is true,
     * call onProgressChanged. It returns whether the value changed.
     */
    public boolean setProgress(float progress, boolean fromUser) {

        if (progress < 0) {
            progress = 0;
        }

        if (progress > mMax) {
            progress = mMax;
        }

        boolean changed = progress != mProgress;
        if (changed)
        {
        	mProgress = progress;
        	invalidate();
            if (mOnChangeListener != null && fromUser) {
                mOnChangeListener.onProgressChanged(this, progress);
            }
        }
        return changed;
    }

    public float getProgress() {
        return mProgress;
    }
    
    /**
     * The thumb is stretched to the view width and its height scaled by the same ratio. For
     * example, width 40 and an 80x120 thumb bitmap give scale 0.5 and a thumb height of 60.
     */
    private float getScale()
    {
        return (float) getWidth() / mThumb.getWidth();
    }
    
    private float getThumbHeight()
    {
    	return mThumb.getHeight() * getScale();
    }
        
    private float getAvailableTrackHeight()
    {
    	return getHeight() - getThumbHeight();
    }
    
    /**
     * The thumb's top runs from the available height at progress 0 to 0 at progress 1. With a view
     * height of 300 and a thumb height of 60, progress 0.25 places the thumb at 180..240.
     */
    private void setThumbDestination()
    {
        float dstThumbTop = (1 - mProgress) * getAvailableTrackHeight();
        int dstThumbHeight = (int) (getThumbHeight() + 0.5f);
    	mDestination.left = 0;
    	mDestination.top = (int) dstThumbTop;
        mDestination.right = getWidth();
        mDestination.bottom = mDestination.top + dstThumbHeight;
    }
    
    public float y2progress(int y)
    {
    	return y2progress((float) y);
    }

    public float y2progress(float y)
    {
        // The inverse of setThumbDestination(): a touch at the top gives 1, as the thumb shows.
        return 1 - (y - (getThumbHeight() / 2)) / getAvailableTrackHeight();
    }

    /**
     * Returns touch interception to the parent, which the down handler blocked for as long as the
     * drag lasts.
     */
    private void stopDragging() {
        if(mIsDragging) {
            mIsDragging = false;
            mIsDraggingStarted = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            setPressed(false);
            setSelected(false);
        }
    }
    
    /**
     * Consumes every event while enabled. When disabled it returns false and changes nothing.
     */
    @SuppressWarnings("deprecation")
	@Override
    public boolean onTouchEvent(MotionEvent event) {

    	boolean response = false;
        if(isEnabled()) {
        	
            switch (event.getAction()) {
            
	            case MotionEvent.ACTION_DOWN:

	            	mDoubleTapped = false;
	            	
	        		setThumbDestination();

	        		// Only the vertical position is tested, since the thumb spans the full width.
	        		boolean isInThumb = mDestination.top <= event.getY() && event.getY() <= mDestination.bottom;
                    
	        		if (isInThumb) {	        		
	                    if (!mIsDragging) {
	                        mIsDragging = true;
	                        getParent().requestDisallowInterceptTouchEvent(true);
	                        setPressed(true);
	                        setSelected(true);
	                    }

	                    // check for double tap
	                    if (mFirstTouch && ((event.getEventTime() - mFirstTouchTime) <= 300))
	                    {
		            		// A second thumb touch within 300 ms of the first reports a double tap
		            		// and ends the drag at once, so later moves leave progress alone.
		            		mFirstTouch = false;
		            		if (mOnChangeListener != null)
		            			mOnChangeListener.onDoubleTap(this);
		            		
		            		stopDragging();
		            		mDoubleTapped = true;
		            		break;
		            	}
	                    else
	                    {
	                    	mFirstTouch = true;
	                    	mFirstTouchTime = event.getEventTime();
	                    }
	        		}            		                    	
	        		
	        		break;
	        		
	            case MotionEvent.ACTION_MOVE:
	                if(mIsDragging) {
	                	if (mIsDraggingStarted)
	                	{
	                        // Progress grows as the finger rises. With 240 px of travel and mMax
	                        // 1, moving 60 px up from the baseline adds 0.25.
	                        float progress = mTouchDownProgress + ((mTouchDownY - event.getY()) * (mMax / getAvailableTrackHeight()));
	                        setProgress(progress, true);
	                	}
	                	else
	                	{
	                        // The first move only records the baseline, so any movement between
	                        // the down and this event is not applied.
	                        mTouchDownY = event.getY();
	                        mTouchDownProgress = mProgress;
	                        mIsDraggingStarted = true;
	                	}
	                }
	                break;
	
	            case MotionEvent.ACTION_UP:
	            	
	                if(mIsDragging)
	                    stopDragging();
	                else
	                {
	                	// Without a drag, the down was either off the thumb or a double tap, and
	                	// the double tap is skipped here.
	                	if (!mDoubleTapped)
	                	{
		            		setThumbDestination();
	
	                		// A tap above the thumb fires onUp and a tap below fires onDown, each
	                		// only if the fader is not already at that end.
	                		if (mDestination.top > event.getY() && mProgress < mMax)
	                		{
	                			if (mOnChangeListener != null)
	                				mOnChangeListener.onUp(this);
	                			performClick();
	                		}
	                		else if (event.getY() > mDestination.bottom && mProgress > 0)
	                		{
	                			if (mOnChangeListener != null)
	                				mOnChangeListener.onDown(this);
	                			performClick();
	                		}			                		
	                	}
	                }
	                break;
	
	            case MotionEvent.ACTION_CANCEL:
	                if(mIsDragging)
	                    stopDragging();
	                break;
            }
            response = true;
        }
        
        return response;
    }
    
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {	
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }
    
    public int getPreferredWidth()
    {
    	return mTrack.getWidth() + getPaddingLeft() + getPaddingRight();
    	
    }
    
    public int getPreferredHeigth()
    {
    	return mTrack.getHeight() + getPaddingTop() + getPaddingBottom();
    	
    }
    
    /**
     * EXACTLY uses the spec size, AT_MOST takes the smaller of the spec size and the track bitmap
     * plus padding, and UNSPECIFIED takes the latter. measureHeight follows the same rule.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getPreferredWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getPreferredHeigth();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
        
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		mSource.left = 0;
		mSource.top = 0;
		mSource.right = mTrack.getWidth();
		mSource.bottom = mTrack.getHeight();
		
		mDestination.left = 0;
		mDestination.top = 0;
		mDestination.right = getWidth();
		mDestination.bottom = getHeight();
		
		canvas.drawBitmap(mTrack, mSource, mDestination, null);
        
		mSource.left = 0;
		mSource.top = 0;
		mSource.right = mThumb.getWidth();
		mSource.bottom = mThumb.getHeight();

		// This overwrites mDestination with the thumb rectangle, so the track has to be drawn
		// first.
		setThumbDestination();
        
		canvas.drawBitmap(mThumb, mSource, mDestination, null);
	}
	
	/**
	 * Clamps to 0..1, scales to a fractional table index and interpolates linearly between
	 * neighbouring entries.
	 */
	private double Norm2TableValue(double normalized)
	{
		if (normalized > 1)
			normalized = 1;
		else if (normalized < 0)
			normalized = 0;
			
		// With 18 entries, progress 0.5 gives index 8.5, halfway from -15 to -10, so the result is
		// -12.5.
		double tableIdx = normalized * (mTable.length - 1);
		
		// At progress 1 the last entry is returned directly, which keeps overIdx from reading past
		// the end.
		if (tableIdx >= mTable.length - 1)
			return mTable[mTable.length-1];
		else
		{
			int underIdx = (int) tableIdx;
			int overIdx = (int)(tableIdx + 1);
			
			return mTable[underIdx] + (tableIdx - underIdx) * ((mTable[overIdx] - mTable[underIdx])); 
		}
	}
	
	public double getValue()
	{
		return Norm2TableValue(mProgress);
	}
	
	public double TableValue2Norm(double tableValue)
	{
		double tableIdx = 0;

		// Values at or beyond either end map to 1 or 0 before any search.
		if (tableValue >= mTable[mTable.length - 1])
			return 1d;
		else if (tableValue <= mTable[0])
			return 0d;
		
		int idx = 0;
		// Finds the last index whose next entry is still at or below the value. The checks above
		// keep idx+1 in range.
		while (idx < mTable.length - 1 && mTable[idx + 1] <= tableValue)
			idx++;
		
		// Equal neighbours would divide by zero, so the lower index is used.
		if (mTable[idx + 1] != mTable[idx])
			tableIdx = idx + ((tableValue - mTable[idx]) / (mTable[idx + 1] - mTable[idx]));
		else
			tableIdx = idx;
	
		return tableIdx / (mTable.length - 1);
	}
}
