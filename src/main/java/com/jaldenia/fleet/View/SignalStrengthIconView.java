package com.jaldenia.fleet.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jaldenia.fleet.R;

/**
 * This class is a view which presents vertical bars (4 by default) with variable height, usually
 * used when we describe the signal quality
 */
public class SignalStrengthIconView extends View {
    private static String TAG = "SignalStrengthIconView";

    private int mBarFillColor;
    private int mBarEmptyColor;
    private int mBarBorderColor;

    private Paint mPaint;

    private static int BAR_WIDTH_PERCENT = 80;
    private int mBarCount = 4;
    private int mValue = 0;

    public SignalStrengthIconView(Context context, AttributeSet attr) {
        super(context, attr);

        final TypedArray ta = context.getTheme().obtainStyledAttributes(attr, R.styleable.SignalStrengthIconView, 0, 0);
        try {
            // Attribute indices: 0 = border color, 1 = empty color, 2 = fill color
            mBarFillColor = ta.getInteger(2, 0);
            mBarEmptyColor = ta.getInteger(1, 0);
            mBarBorderColor = ta.getInteger(0, 0);
        } finally {
            ta.recycle();
        }
        mPaint = new Paint();
    }

    /**
     * A barCount of zero or less keeps the current count. value is the number of filled bars
     * counted from the left: zero or less fills none, and anything above the count fills all.
     */
    public void setValue(int value, int barCount) {
        if (barCount > 0) {
            mBarCount = barCount;
        }
        mValue = value;
        invalidate();
    }

    /**
     * Public view draw method. Each bar is drawn with its border color first, then filled
     * inside with the fill or empty color depending on the value
     * @param canvas Canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mBarFillColor);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // 80% of the width is shared by the bars and the rest by the gaps between them. For
        // example, w=100 with 4 bars gives bars of 20 and gaps of 20/3, about 6.67.
        float bar_width = (float) w * (BAR_WIDTH_PERCENT / 100.0f) / (float) mBarCount;
        float space_width = (float) w * (100 - BAR_WIDTH_PERCENT) / 100.0f / (float) Math.max(1, mBarCount -1);
        // This is integer division before the float conversion. For example, h=50 with 4 bars
        // gives 12, so the tallest bar is 48, not 50.
        float bar_height_delta = h / mBarCount;

        for (int i = 0; i < mBarCount; i++) {
            mPaint.setColor(mBarBorderColor);

            float offset = i * (bar_width + space_width);
            // Bar i is (i+1) steps tall, so the bars grow from left to right.
            double height = (i + 1.0) * bar_height_delta;
            canvas.drawRect(offset,
                    h -  Math.round(height),
                    offset + bar_width,
                    h ,
                    mPaint);

            if (mValue > i) {
                mPaint.setColor(mBarFillColor);
            } else {
                mPaint.setColor(mBarEmptyColor);
            }

            // The inner rectangle is inset by a pixel so the border color stays visible around the
            // fill.
            canvas.drawRect(offset + 1,
                    h + 1 - Math.round(height),
                    offset + bar_width - 1,
                    h - 2,
                    mPaint);
        }
    }
}
