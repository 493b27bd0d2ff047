/*
 * Draws a row of vertical bars, one per value passed to addValue, scaled against the largest
 * counted value, plus a horizontal line at the running average. Values at or above the engine's
 * latency samples timeout are drawn as a red cross at the bottom instead of a bar. Callers set the
 * bar count with setBarCount before drawing, add values, then call redraw to invalidate the view;
 * reset clears the stored values, the maximum and the state-1005 totals between runs.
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
import com.jaldenia.lib.engine.JaldeniaEngine;

import java.util.ArrayList;

public class BarChartView extends View {
    private static String TAG                           = "BarChart";
    private static int BAR_WIDTH_PERCENT                = 80; // share of the view width taken by bars, the rest is spacing
    private Path mPath;
    private ArrayList<ChartValue> mValues               = new ArrayList<ChartValue>();
    private int mBarCount;
    private Paint mPaint;
    /**
     * Largest value added with a state other than 1005; bar heights and the average line are
     * scaled against it.
     */
    private long mMaxValue;
    private long mAverage;
    /**
     * Running sum and count of values added with state 1005, subtracted from the totals when the
     * average is recomputed.
     */
    private long mExcludedSum;
    private int mExcludedCount;
    private int mBarColor;
    private int mAverageLineColor;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BarChartView, 0, 0);
        try {
            mBarColor               = a.getInteger(R.styleable.BarChartView_bar_color, 0);
            mAverageLineColor       = a.getInteger(R.styleable.BarChartView_average_line_color, 0);
        } finally {
            a.recycle();
        }

        mPaint = new Paint();
        mPath  = new Path();
    }

    /**
     * Stores every value, including state-1005 ones, so each still gets a bar slot; the state only
     * decides whether the maximum and the average are updated.
     */
    public void addValue(float progressValue, long value, int state) {
        mValues.add(new ChartValue(progressValue, value, false));
        int valueCount = 0;

        // a value added with state 1005 updates neither the maximum nor the average
        if (state != 1005 && value > mMaxValue) {
            mMaxValue  = value;
        }
        if (state == 1005) {
            mExcludedSum += value;
            mExcludedCount++;
        }

        if (mValues.size() > 0) {
            // Recomputes the average from scratch over all stored values on each call, so the cost
            // grows with the number of values.
            long sum = 0;
            for (ChartValue v : mValues) {
                if (state != 1005) {
                    sum += v.getValue();
                    valueCount++;
                }
            }
            // Taking out the state-1005 totals leaves the sum and count of the other values; for
            // example, stored values 10, 20 and 30 with 30 excluded give (60 - 30) / (3 - 1) = 15.
            if (state != 1005) {
                sum -= mExcludedSum;
                valueCount -= mExcludedCount;
            }
            // When a state-1005 value is added, the loop counts nothing, so the guard skips the
            // division and the previous average is kept.
            if (valueCount > 0) {
                mAverage = sum / valueCount;
            }
        }
    }

    public int getBarCount() {
        return mBarCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mBarColor);

        int width           = this.getMeasuredWidth();
        int height          = this.getMeasuredHeight();
        int barIndex        = 0;
        // Bars share 80% of the width and the gaps share the rest; with width 1000 and 4 bars,
        // each bar is 200 wide, each gap is 66.67, and the last bar ends exactly at 1000.
        float availableWidth  = ((float) BAR_WIDTH_PERCENT / 100) * width;
        float barWidth        = (float) availableWidth / mBarCount;
        float spaceWidth      = ((float) (100 - BAR_WIDTH_PERCENT) / 100) * width;
        float spaceBetweenBar = mBarCount > 1 ? (float) spaceWidth / (mBarCount - 1) : 0;

        for (ChartValue v: mValues) {
            // values reaching the latency samples timeout are drawn as a red cross instead of a bar
            if (v.getValue() < JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getLatency().getSamplesTimeout()) {

                mPaint.setColor(mBarColor);
                float left = (barWidth + spaceBetweenBar) * barIndex;
                // The bar height is the value's share of the maximum times the view height; with
                // height 200, max 50 and value 25 the top is at 100. Math.max keeps the divisor at
                // least 1 while the maximum is still 0.
                float top  = (float) height - Math.round(((double) v.getValue() / (double) Math.max(1, mMaxValue)) * height);
                canvas.drawRect(left, top, left + barWidth, height, mPaint);
            } else {
                // The cross sits in a square of side barWidth resting on the bottom edge, in the
                // same slot a bar would take.
                float left = (barWidth + spaceBetweenBar) * barIndex;
                float top  = (float) (height - barWidth);
                float right = left + barWidth;
                float bottom = top + barWidth;
                // The arm thickness comes from the corner offset a = d·√2 with d = barWidth / 10;
                // for barWidth 20, d is 2 and a is about 2.83.
                float d = (barWidth / 5) / 2;
                float a = (float)Math.sqrt(Math.pow(d, 2) * 2);

                mPath.reset();
                mPath.moveTo(left, top + a);
                mPath.lineTo(left + a, top);
                mPath.lineTo(left + (barWidth / 2), top + (barWidth / 2) - a);
                mPath.lineTo(right - a, top);
                mPath.lineTo(right, top + a);
                mPath.lineTo(left + (barWidth / 2) + a, top + (barWidth / 2));
                mPath.lineTo(right, bottom - a);
                mPath.lineTo(right - a, bottom);
                mPath.lineTo(left + (barWidth / 2), top + (barWidth / 2) + a);
                mPath.lineTo(left + a, bottom);
                mPath.lineTo(left, bottom - a);
                mPath.lineTo(left + (barWidth / 2) - a, top + (barWidth / 2));
                mPath.lineTo(left, top + a);
                mPath.close();

                mPaint.setColor(this.getResources().getColor(R.color.red));

                canvas.drawPath(mPath, mPaint);
            }
            barIndex++;
        }

        // Scales the average the same way as the bar tops, and the line is drawn only once the
        // average is positive.
        float avg  = (float) height - Math.round(((double) mAverage / (double) Math.max(1, mMaxValue)) * height);
        mPaint.setColor(mAverageLineColor);
        if (mAverage > 0) {
            canvas.drawLine(0, avg, width, avg, mPaint);
        }
    }

    public void redraw() {
        this.invalidate();
    }

    /**
     * mAverage is not cleared here; addValue overwrites it once a counted value is added.
     */
    public void reset() {
        mValues.clear();
        mMaxValue = 0;
        mExcludedSum = 0;
        mExcludedCount = 0;
    }

    /**
     * Must be set before drawing, because the bar width and gap size are divided by it.
     */
    public void setBarCount(int count) {
        mBarCount           = count;
    }
}
