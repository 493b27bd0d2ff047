/*
 * Draws a horizontal strip split into six adjacent colored segments, from left to right no signal,
 * 2G, 3G, 4G, 4GP and 5G, each as wide as its count's share of the total set through updateValues.
 * Each segment is painted by clipping a full-size rectangle to its span, and segments taking at
 * least 6% of the total get a centered white percentage label. getBitmap does the drawing either
 * onto a given canvas, as onDraw uses it, or onto a new bitmap it returns. Counts are only stored
 * by updateValues; refresh then invalidates the view so onDraw repaints.
 */
package com.jaldenia.fleet.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaldenia.fleet.Application.MainApplication;

import java.util.Objects;

public class CellGenShareView extends View {
    private Paint mPaint;
    private RectF mRectF;

    private int mNoSignalValue;
    private int m2GValue;
    private int m3GValue;
    private int m4GValue;
    private int m4GPValue;
    private int m5GValue;

    /**
     * Fixed fill colors for the six segments, set in init rather than read from layout attributes.
     */
    private int mNoSignalColor;
    private int m2GColor;
    private int m3GColor;
    private int m4GColor;
    private int m4GPColor;
    private int m5GColor;

    public CellGenShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only this constructor calls setWillNotDraw(false) explicitly so that onDraw is invoked.
     */
    public CellGenShareView(Context context) {
        super(context);
        init();
        setWillNotDraw(false);
    }

    private void init() {
        mPaint              = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mRectF              = new RectF();

        mNoSignalColor      = Color.parseColor("#575656");
        m2GColor            = Color.parseColor("#0C66AA");
        m3GColor            = Color.parseColor("#A8D12A");
        m4GColor            = Color.parseColor("#FF6E0B");
        m4GPColor           = Color.parseColor("#BD1421");
        m5GColor            = Color.parseColor("#9003F4");
    }

    /**
     * With a null canvas it draws onto a canvas wrapping a fresh ARGB_8888 bitmap and returns it;
     * when a canvas is given, drawing goes to that canvas and the returned bitmap stays blank.
     */
    public Bitmap getBitmap(Canvas canvas, int width, int height) {
        Objects.toString(canvas);
        // Bitmap sizes are raised to at least 1 because createBitmap rejects zero dimensions,
        // which a view can have before layout.
        Bitmap bitmap   = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas mCanvas  = canvas != null ? canvas : new Canvas(bitmap);
        int totalValue  = mNoSignalValue + m2GValue + m3GValue + m4GValue + m4GPValue + m5GValue;

        // Returning before any division avoids 0 / 0 giving NaN shares; the strip is simply left
        // empty.
        if (totalValue == 0) {
            return bitmap;
        }

        mPaint.setTypeface(MainApplication.getRobotoFace(getContext()));
        // Text size is 39% of the height and the baseline is placed at 65% of the height, which
        // keeps the label vertically inside the strip.
        mPaint.setTextSize(0.39f * height);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // The rectangle always covers the whole area; only the clip changes from segment to
        // segment.
        mRectF.set(0, 0, width, height);

        // draw no signal
        float noSignalPercent = (float) mNoSignalValue / (float) totalValue;
        // For counts 1 and 3 in the first two segments and width 400, no signal gets 100 px with
        // its label at x 50, and 2G spans 100 to 400 with its label at x 250.
        float noSignalWidth   = width * Math.max(0, noSignalPercent);
        mPaint.setColor(mNoSignalColor);
        // set clip
        mCanvas.save();
        mCanvas.clipRect(0, 0, noSignalWidth, height);
        // draw rect
        mCanvas.drawRoundRect(mRectF, 0, 0, mPaint);
        // remove clip
        mCanvas.restore();
        // Labels are skipped for segments under 6% of the total; the check uses the unclamped
        // share, so negative counts never get a label.
        if (noSignalPercent >= .06f) {
            mPaint.setColor(Color.parseColor("#ffffff"));
            mCanvas.drawText(Math.round(noSignalPercent * 100) + "%", noSignalWidth / 2, height * .65f, mPaint);
        }

        // draw 2G
        float signal2GPercent = (float) m2GValue / (float) totalValue;
        float signal2GWidth   =  width * Math.max(0, signal2GPercent);
        mPaint.setColor(m2GColor);
        // set clip
        mCanvas.save();
        // Each segment starts where the sum of the previous widths ends, so the order of these
        // blocks sets the left-to-right order.
        mCanvas.clipRect(noSignalWidth, 0, noSignalWidth + signal2GWidth, height);
        // draw rect
        mCanvas.drawRoundRect(mRectF, 0, 0, mPaint);
        // remove clip
        mCanvas.restore();
        if (signal2GPercent >= .06f) {
            mPaint.setColor(Color.parseColor("#ffffff"));
            mCanvas.drawText(Math.round(signal2GPercent * 100) + "%",
                    noSignalWidth + (signal2GWidth / 2),
                    height * .65f,
                    mPaint);
        }

        // draw 3G
        float signal3GPercent = (float) m3GValue / (float) totalValue;
        float signal3GWidth   = width * Math.max(0, signal3GPercent);
        mPaint.setColor(m3GColor);
        // set clip
        mCanvas.save();
        mCanvas.clipRect(noSignalWidth + signal2GWidth, 0, noSignalWidth + signal2GWidth + signal3GWidth, height);
        // draw rect
        mCanvas.drawRoundRect(mRectF, 0, 0, mPaint);
        // remove clip
        mCanvas.restore();
        if (signal3GPercent >= .06f) {
            mPaint.setColor(Color.parseColor("#ffffff"));
            mCanvas.drawText(Math.round(signal3GPercent * 100) + "%",
                    noSignalWidth + signal2GWidth + (signal3GWidth / 2),
                    height * .65f,
                    mPaint);
        }

        // draw 4G
        float signal4GPercent = (float) m4GValue / (float) totalValue;
        float signal4GWidth   = width * Math.max(0, signal4GPercent);
        mPaint.setColor(m4GColor);
        // set clip
        mCanvas.save();
        mCanvas.clipRect(noSignalWidth + signal2GWidth + signal3GWidth,
                0, noSignalWidth + signal2GWidth + signal3GWidth + signal4GWidth, height);
        // draw rect
        mCanvas.drawRoundRect(mRectF, 0, 0, mPaint);
        // remove clip
        mCanvas.restore();
        if (signal4GPercent >= .06f) {
            mPaint.setColor(Color.parseColor("#ffffff"));
            mCanvas.drawText(Math.round(signal4GPercent * 100) + "%",
                    noSignalWidth + signal2GWidth + signal3GWidth + (signal4GWidth / 2),
                    height * .65f,
                    mPaint);
        }

        // draw 4GP
        float signal4GPPercent = (float) m4GPValue / (float) totalValue;
        float signal4GPWidth   = width * Math.max(0, signal4GPPercent);
        mPaint.setColor(m4GPColor);
        // set clip
        mCanvas.save();
        mCanvas.clipRect(noSignalWidth + signal2GWidth + signal3GWidth + signal4GWidth, 0,
                noSignalWidth + signal2GWidth + signal3GWidth + signal4GWidth + signal4GPWidth, height);
        // draw rect
        mCanvas.drawRoundRect(mRectF, 0, 0, mPaint);
        // remove clip
        mCanvas.restore();
        if (signal4GPPercent >= .06f) {
            mPaint.setColor(Color.parseColor("#ffffff"));
            mCanvas.drawText(Math.round(signal4GPPercent * 100) + "%",
                    noSignalWidth + signal2GWidth + signal3GWidth + signal4GWidth + (signal4GPWidth / 2),
                    height * .65f,
                    mPaint);
        }

        // draw 5G
        float signal5GPercent = (float) m5GValue / (float) totalValue;
        float signal5GWidth   = width * Math.max(0, signal5GPercent);
        mPaint.setColor(m5GColor);
        // set clip
        mCanvas.save();
        // When no count is negative, the shares add up to 1 and this last segment ends at the full
        // width.
        mCanvas.clipRect(noSignalWidth + signal2GWidth + signal3GWidth + signal4GWidth + signal4GPWidth, 0,
                noSignalWidth + signal2GWidth + signal3GWidth + signal4GWidth + signal4GPWidth + signal5GWidth, height);
        // draw rect
        mCanvas.drawRoundRect(mRectF, 0, 0, mPaint);
        // remove clip
        mCanvas.restore();
        if (signal5GPercent >= .06f) {
            mPaint.setColor(Color.parseColor("#ffffff"));
            mCanvas.drawText(Math.round(signal5GPercent * 100) + "%",
                    noSignalWidth + signal2GWidth + signal3GWidth + signal4GWidth + signal4GPWidth + (signal5GWidth / 2),
                    height * .65f,
                    mPaint);
        }

        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws straight onto the view's canvas at its measured size.
        getBitmap(canvas, this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    /**
     * Only stores the counts; call refresh afterwards to get them drawn.
     */
    public void updateValues(int noSignalValue, int g2Value, int g3Value, int g4Value, int g4pValue, int g5Value) {
        mNoSignalValue  = noSignalValue;
        m2GValue        = g2Value;
        m3GValue        = g3Value;
        m4GValue        = g4Value;
        m4GPValue       = g4pValue;
        m5GValue        = g5Value;
    }

    public void refresh() {
        invalidate();
    }
}
