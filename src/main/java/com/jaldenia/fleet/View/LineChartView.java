/*
 * Draws a filled area chart of progress/value samples and colors it in three bands by clipping.
 * Samples are plotted in insertion order, so callers add them with rising progress. The area up to
 * the last slow-start sample takes one color, and the rest is split at the average line into top
 * and bottom colors. Call redraw after adding values.
 */
package com.jaldenia.fleet.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.jaldenia.fleet.R;

import java.util.ArrayList;

public class LineChartView extends View {
    private ArrayList<ChartValue> mValues = new ArrayList<ChartValue>();
    private boolean mFit = false;
    private Paint mPaint = new Paint();
    private Path mPath = new Path();
    private int mAreaTopColor;
    private int mAreaBottomColor;
    private int mAreaSlowStartColor;
    private long mMaxValue;
    private long mAverage;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.LineChartView, 0, 0);
        try {
            mAreaTopColor = a.getInteger(2, 0);
            mAreaBottomColor = a.getInteger(0, 0);
            mAreaSlowStartColor = a.getInteger(1, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Keeps a running maximum. The mean is recomputed over every stored sample, slow-start ones
     * included, but only when the new sample is not slow-start; e.g. samples 10 and 20 give 15.
     */
    public void addValue(float progress, long value, boolean isSlowStartPeriod) {
        mValues.add(new ChartValue(progress, value, isSlowStartPeriod));
        if(value > mMaxValue)
            mMaxValue = value;
        if(mValues.size() > 0 && !isSlowStartPeriod) {
            long total = 0;
            for(ChartValue v : mValues)
                total += v.getValue();
            mAverage = total / mValues.size();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mAreaTopColor);

        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        final float maxProgress;
        // With fit on, the x axis ends at the last sample's progress instead of 100.
        if(mFit && mValues.size() > 0)
            maxProgress = mValues.get(mValues.size()-1).getProgressValue();
        else
            maxProgress = 100.0f;

        mPath.reset();
        mPath.moveTo(0, h);

        float x = 0;
        float slowStartX = 0;
        for(ChartValue v : mValues) {
            // Progress 25 of 100 on a 200-pixel width lands at x = 50.
            x = Math.round(v.getProgressValue() / maxProgress * w);
            // A value of 30 with a maximum of 60 on a 100-pixel height gives y = 50; dividing by
            // at least 1 keeps an all-zero chart on the bottom edge.
            float y = h - Math.round((double) v.getValue() / Math.max(1, mMaxValue) * h);
            mPath.lineTo(x, y);
            if(v.isSlowStartPeriod())
                slowStartX = x;
        }

        // Drops to the baseline under the last point so closing the path seals the area back to
        // the origin.
        mPath.lineTo(x, h);

        mPath.close();

        float avgY = h - Math.round((double) mAverage / Math.max(1, mMaxValue) * h);

        canvas.save();
        mPaint.setColor(mAreaSlowStartColor);
        // Left band, up to the last slow-start point; with no slow-start samples it has zero
        // width.
        canvas.clipRect(0, 0, slowStartX, h);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();

        canvas.save();
        mPaint.setColor(mAreaBottomColor);
        canvas.clipRect(slowStartX, avgY, w, h);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();

        canvas.save();
        mPaint.setColor(mAreaTopColor);
        canvas.clipRect(slowStartX, 0, w, avgY);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
    }

    public void redraw() {
        invalidate();
    }

    public void reset() {
        mValues.clear();
        mMaxValue = 0;
        mAverage = 0;
    }

    public void setFit(boolean fit) { mFit = fit; }
}
