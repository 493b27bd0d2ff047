/*
 * Draws a latency readout: a device icon and a server icon flank a column of value, unit and info
 * texts, over an animated dotted path. The children are built in a runnable posted from the XML
 * constructor, because every size and margin is a fraction of the view's laid-out width or height.
 * A self-reposting runnable invalidates every 50 ms, and onDraw derives the dot offset from the
 * clock. setValue, setUnit and setInfo work on those built children, so the posted runnable must
 * have run first.
 */
package com.jaldenia.fleet.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.jaldenia.fleet.R;

public class LatencyView extends RelativeLayout {
    private Paint mPaint;
    private boolean mAnimate = false;

    private int mLayoutWidth, mLayoutHeight;
    private LinearLayout mMainLL, mTvLL;
    private RobotoTextView mTvValue, mTvUnit, mTvInfo;
    private IconView mDeviceIcon, mServerIcon;
    /**
     * Reposts itself without end, and each pass triggers onDraw, so the dots shift about 20 times
     * per second.
     */
    private Runnable mLoop = new Runnable() {
        public void run() {
            invalidate();
            postDelayed(mLoop, 50);
        }
    };

    public LatencyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.latency_bg);
        mPaint = new Paint();
        setAnimate(true);
        getRootView().post(mLoop);
        // Deferred to the message queue so that setBaseDimension reads a laid-out size; every
        // dimension below is a fraction of it.
        post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                setBaseDimension();

                // Treats 1% of the measured width as dp, e.g. a width of 500 becomes 5 dp, which
                // is 10 px at density 2.
                final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getMeasuredWidth() * 0.01f, getResources().getDisplayMetrics());
                mMainLL = new LinearLayout(getContext());
                mMainLL.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams mainRLP = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mMainLL.setPadding(padding, padding, padding, padding);
                addView(mMainLL, mainRLP);

                mDeviceIcon = new IconView(getContext());
                mDeviceIcon.setText(getResources().getString(R.string.npicn_smartphone));
                // The icons and the value text share 28% of the height, so a 200 px tall view
                // gives 56 px glyphs.
                mDeviceIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutHeight * 0.28f);
                mDeviceIcon.setTextColor(getResources().getColor(R.color.textDark));
                LinearLayout.LayoutParams devLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                devLLP.topMargin = (int) (mLayoutHeight * 0.3f);
                devLLP.leftMargin = (int) (mLayoutWidth * 0.075f);
                mMainLL.addView(mDeviceIcon, devLLP);

                mTvLL = new LinearLayout(getContext());
                mTvLL.setOrientation(LinearLayout.VERTICAL);
                // Weight 1 gives the text column all the width left between the two icons.
                TableLayout.LayoutParams tvLLP = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                mMainLL.addView(mTvLL, tvLLP);
                
                mTvValue = new RobotoTextView(getContext());
                mTvValue.setText("...");
                mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutHeight * 0.28f);
                mTvValue.setTypeface(mTvValue.getTypeface(), Typeface.BOLD);
                mTvValue.setTextColor(getResources().getColor(R.color.textDark));
                mTvValue.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                LinearLayout.LayoutParams tvValueLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvValueLP.topMargin = (int) (mLayoutHeight * 0.15f);
                mTvLL.addView(mTvValue, tvValueLP);

                mTvUnit = new RobotoTextView(getContext());
                mTvUnit.setText("");
                mTvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutHeight * 0.1f);
                mTvUnit.setTypeface(mTvUnit.getTypeface(), Typeface.BOLD);
                mTvUnit.setTextColor(getResources().getColor(R.color.textDark));
                mTvUnit.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                LinearLayout.LayoutParams tvUnitLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mTvLL.addView(mTvUnit, tvUnitLP);
                
                mTvInfo = new RobotoTextView(getContext());
                mTvInfo.setText("");
                mTvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutHeight * 0.075f);
                mTvInfo.setTextColor(getResources().getColor(R.color.textDark));
                mTvInfo.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                LinearLayout.LayoutParams tvInfoLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvInfoLP.topMargin = (int) (mLayoutHeight * 0.1f);
                mTvLL.addView(mTvInfo, tvInfoLP);

                mServerIcon = new IconView(getContext());
                mServerIcon.setText(getResources().getString(R.string.npicn_server));
                mServerIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutHeight * 0.28f);
                mServerIcon.setTextColor(getResources().getColor(R.color.textDark));
                LinearLayout.LayoutParams servLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                servLLP.topMargin = (int) (mLayoutHeight * 0.34f);
                servLLP.rightMargin = (int) (mLayoutWidth * 0.08f);
                mMainLL.addView(mServerIcon, servLLP);
            }
        });
    }

    /**
     * Builds no children or animation loop; only the AttributeSet constructor sets those up.
     */
    public LatencyView(Context context) {
        super(context);
    }

    private void setBaseDimension() {
        mLayoutWidth = getWidth();
        mLayoutHeight = getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        final float px = w / 100.0f;

        mPaint.setColor(getResources().getColor(R.color.grey_dark));

        // rx rises from 0 toward one dash width, px, over each 250 ms and then wraps. E.g. at 125
        // ms with width 1000, px is 10 and rx is 5, so every dash slides 5 px along its segment.
        long ms = System.currentTimeMillis() % 250;
        float rx = ms / 250.0f * px;
        if(!mAnimate)
            rx = 0;

        // Path corners as fractions of the view: left x at 16.5%, right x at 83%, top at 60% of
        // the height and the bottom row at 80%.
        float bx = w * 0.165f;
        float ex = w * 0.83f;
        float by = h * 0.8f;
        float ey = h * 0.6f;

        // Dotted path: up the left side, along the bottom, then up the right side
        float i = rx + ey;
        // Dashes are px long with px gaps, stepping 2*px; Math.min trims the last one so it stops
        // where the bottom row begins.
        while(i < (by - px)) {
            canvas.drawRect(bx, i, bx + px, Math.min(i + px, by - px), mPaint);
            i += px * 2.0f;
        }
        i = bx + rx;
        while(i < ex) {
            canvas.drawRect(i, by - px, Math.min(i + px, ex), by, mPaint);
            i += px * 2.0f;
        }
        i = ex - px;
        // This side starts at the bottom and subtracts rx, so its dashes move upward while those
        // on the left move down and those on the bottom move right. Together they give one flow
        // from the device side to the server side.
        float j = by - px - rx;
        while(j > ey) {
            canvas.drawRect(i, j, i + px, Math.min(j + px, by), mPaint);
            j -= px * 2.0f;
        }
    }

    public void setAnimate(boolean state) {
        mAnimate = state;
    }

    public void setInfo(String value) {
        mTvInfo.setText(value);
    }

    public void setUnit(String value) {
        mTvUnit.setText(value);
    }

    public void setValue(String value) {
        // Only the exact string "timeout" takes this branch: a localized message at half the
        // normal size (14% vs 28% of the height), in red, with the unit hidden but keeping its
        // space.
        if(value != null && value.equals("timeout")) {
            mTvValue.setText(getResources().getString(R.string.speedtest_latency_timeout));
            mTvUnit.setVisibility(View.INVISIBLE);
            mTvValue.setVisibility(View.VISIBLE);
            mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutHeight * 0.14f);
            mTvValue.setTextColor(getResources().getColor(R.color.red));
        }
        else {
            // Any other value, null included, restores the normal size, color and unit visibility
            // that the timeout branch changed.
            mTvValue.setText(value);
            mTvUnit.setVisibility(View.VISIBLE);
            mTvValue.setVisibility(View.VISIBLE);
            mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutHeight * 0.28f);
            mTvValue.setTextColor(getResources().getColor(R.color.textDark));
        }
    }
}
