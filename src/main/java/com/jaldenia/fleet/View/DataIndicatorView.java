/*
 * Draws a horizontal gauge in the lower 40 percent of the view: a rounded background track
 * overlaid by the same shape, clipped to the fill value and painted in the warning or ok colour. A
 * right-aligned text label sits above it. Callers set the fill, text, colours and warning state
 * through the setters and then call refresh, and onDraw renders straight onto the view's canvas.
 */
package com.jaldenia.fleet.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaldenia.fleet.Application.MainApplication;
import com.jaldenia.fleet.R;

public class DataIndicatorView extends View {
    private Paint mPaint;
    private RectF mRectF;

    private int mBackgroundColor;
    private int mOkColor;
    private int mWarningColor;
    private float mFillPercent;
    /**
     * Shown until setText replaces it.
     */
    private String mText            = "-";
    private boolean mWarning        = false;

    public DataIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint          = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mRectF          = new RectF();

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DataIndicatorView, 0, 0);
        try {
            mBackgroundColor    = a.getInteger(R.styleable.DataIndicatorView_background_color, 0);
            mOkColor            = a.getInteger(R.styleable.DataIndicatorView_ok_color, 0);
            mWarningColor       = a.getInteger(R.styleable.DataIndicatorView_warning_color, 0);
        } finally {
            a.recycle();
        }
    }

    public DataIndicatorView(Context context) {
        super(context);
        mPaint          = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mRectF          = new RectF();
        setWillNotDraw(false);
    }

    /**
     * With a null canvas the gauge is drawn into the returned bitmap; otherwise it is drawn onto
     * the given canvas and the bitmap stays blank.
     */
    public Bitmap getBitmap(Canvas canvas, int width, int height) {
        Bitmap bitmap   = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas mCanvas  = canvas != null ? canvas : new Canvas(bitmap);
        // The corner radius scales with the width, for example 6 px on a 200 px view.
        float radius    = 0.03f * width;

        // draw background
        mPaint.setColor(mBackgroundColor);
        mRectF.set(0, height * .6f, width, height);
        mCanvas.drawRoundRect(mRectF, radius, radius, mPaint);

        // draw value
        mPaint.setColor(mWarning ? mWarningColor : mOkColor);
        // set clip
        mCanvas.save();
        // The clip's right edge is the width times the fill value, floored at zero; for example,
        // 0.5 on a 200 px view clips at 100 px, so half the track shows in the value colour.
        mCanvas.clipRect(0, 0,
                width * Math.max(0, Math.min(100, mFillPercent)), height);
        // draw rect
        mCanvas.drawRoundRect(mRectF, radius, radius, mPaint);
        // remove clip
        mCanvas.restore();

        mPaint.setTypeface(MainApplication.getRobotoFace(getContext()));
        mPaint.setTextSize(0.39f * height);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        // The text is 39 percent of the height, with its baseline at 45 percent, right-aligned to
        // the view's right edge and painted in the current value colour.
        mCanvas.drawText(mText, width, height * .45f, mPaint);

        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        getBitmap(canvas, this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Stores the colour for the drawn track only; View's own background is not set because super
     * is not called.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setFillPercent(float fillPercent) {
        mFillPercent = fillPercent;
    }

    public void setOkColor(int color) {
        mOkColor = color;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * Switches the fill and text between the warning and ok colours on the next draw.
     */
    public void setWarning(boolean warning) {
        mWarning = warning;
    }

    public void setWarningColor(int warningColor) {
        mWarningColor = warningColor;
    }
}
