package com.jaldenia.fleet.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.jaldenia.fleet.R;

/**
 * A textview that can toggle between 2 texts every 2 seconds
 */
public class TogglingTextView extends RobotoTextView {
    private static int TOGGLE_DELAY = 2000;

    private boolean mToggleActive = false;

    /**
     * The runnable re-posts itself only while toggling is active and the view is visible.
     * Otherwise the chain ends until activateToggling posts it again.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mToggleActive && (getVisibility() == VISIBLE)) {
                // Any text other than the first text, including text set from outside, switches
                // back to the first text.
                if (getText().equals(mToggleText1)) {
                    setText(mToggleText2);
                } else {
                    setText(mToggleText1);
                }
                mHandler.postDelayed(mRunnable, TOGGLE_DELAY);
            }
        }
    };

    /**
     * Field initializers run after super() returns, so this handler exists before the constructor
     * calls activateToggling.
     */
    private Handler mHandler = new Handler();

    private String mToggleText1;
    private String mToggleText2;

    /**
     * Constructor
     * @param context Context
     * @param attr Attributes
     */
    public TogglingTextView(Context context, AttributeSet attr) {
        super(context, attr);

        final TypedArray ta = context.getTheme().obtainStyledAttributes(attr, R.styleable.TogglingTextView, 0, 0);
        try {
            // Attribute indices: 0 = first text, 1 = second text
            mToggleText1 = ta.getString(0);
            mToggleText2 = ta.getString(1);
            // Toggling starts automatically only when both attributes are present and non-empty.
            if (mToggleText1 != null && mToggleText1.length() > 0 && mToggleText2 != null && mToggleText2.length() > 0) {
                activateToggling();
            }
        } finally {
            ta.recycle();
        }
    }

    /**
     * Activate toggling. This is called automatically when the view is created with both texts
     */
    public void activateToggling() {
        mToggleActive = true;

        // The pending post is removed first so repeated calls never stack two chains, which would
        // toggle at twice the rate.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    /**
     * Called when the visibility of the view changes. Toggling is resumed when back to visible
     * if it was active.
     * @param changedView Changed view
     * @param visibility Visibility
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible restarts the chain only if toggling was active, because the runnable
        // stops itself while hidden.
        if (visibility == VISIBLE) {
            if (mToggleActive) {
                activateToggling();
            }
        } else {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Deactivate toggling manually
     */
    public void stopToggling() {
        // Clearing the flag also ends a chain whose next run is already queued.
        mToggleActive = false;
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mToggleActive) {
            activateToggling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }
}
