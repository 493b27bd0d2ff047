/*
 * Spins a single glyph from the app's icon typeface as a loading indicator. A Handler loop
 * advances the rotation 10 degrees about every 33 ms, a full turn in 36 ticks, and requests a
 * redraw. onDraw then paints the glyph rotated about the view center. The loop runs only while
 * both the view and its window are visible, and it stops when either is hidden or the view is
 * detached.
 */
package com.jaldenia.fleet.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.jaldenia.fleet.Application.MainApplication;
import com.jaldenia.fleet.R;

public class LoaderView extends View {

    private boolean mLooping = true;
    private int mColor;
    private float mAngle = 0;
    private Paint mPaint;
    private Handler mHandler;
    private boolean mDrawing = false;

    /**
     * Each tick reschedules itself while looping. The drawing flag skips invalidate while a
     * requested frame is still undrawn, so redraw requests do not pile up.
     */
    private Runnable mInvalidate = new Runnable() {
        public void run() {
            mAngle += 10;
            if(mAngle >= 360)
                mAngle -= 360;

            if(!mDrawing) {
                mDrawing = true;
                invalidate();
            }
            if(mLooping)
                mHandler.postDelayed(mInvalidate, 33);
        }
    };

    public LoaderView(Context context, int color) {
        super(context);
        init();
        this.mColor = color;
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.LoaderView, 0, 0);
        try {
            mColor = a.getInteger(0, context.getResources().getColor(R.color.textDark));
        } finally {
            a.recycle();
        }
    }

    private void init() {
        mHandler = new Handler();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        // In the layout editor the app's font loader is skipped and the default typeface is used.
        if(!isInEditMode())
            mPaint.setTypeface(MainApplication.getJaldeniaFace(getContext()));
    }

    private void start() {
        mLooping = true;
        // Removing first keeps a single tick chain even if start is called while already running.
        mHandler.removeCallbacks(mInvalidate);
        mHandler.post(mInvalidate);
    }

    private void stop() {
        mLooping = false;
        // Tolerates being called before init has created the handler.
        if(mHandler != null)
            mHandler.removeCallbacks(mInvalidate);
    }

    @Override
    public void onDraw(Canvas canvas) {
        mPaint.setColor(mColor);

        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        final int min = Math.min(w, h);
        final int offset_x = 0;
        final int offset_y = h/2;
        // The text size equals the shorter side. The baseline sits half a size below center, so
        // the glyph is roughly centered vertically, with its left edge at x = 0.
        final int size = min;

        mPaint.setTextSize(size);
        canvas.rotate(mAngle, w/2, h/2);
        canvas.drawText(getResources().getString(R.string.npicn_loader), offset_x, offset_y + size/2, mPaint);
        mDrawing = false;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == VISIBLE && getWindowVisibility() == VISIBLE) start();
        else stop();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == VISIBLE && getVisibility() == VISIBLE) start();
        else stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
