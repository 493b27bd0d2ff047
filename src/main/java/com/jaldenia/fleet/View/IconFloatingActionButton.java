package com.jaldenia.fleet.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaldenia.fleet.Application.MainApplication;
import com.jaldenia.fleet.R;

/**
 * Floating action button whose icon is text in the getJaldeniaFace typeface, rendered once into a
 * bitmap.
 */
public class IconFloatingActionButton extends FloatingActionButton {

    /**
     * The text to draw
     */
    private CharSequence mText;
    /**
     * The text color.
     */
    private int mTextColor;
    /**
     * The text size (in pixels).
     */
    private float mTextSize;

    public IconFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.IconFloatingActionButton, 0, 0);
        try {
            // Indices follow the styleable order: 0 color, 1 size, 2 text. Missing values give
            // color 0 and 10 px.
            mText = a.getText(2);
            mTextColor = a.getInteger(0, 0);
            mTextSize = a.getDimension(1, 10);
        } finally {
            a.recycle();
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        TextView tv = new TextView(context);

        tv.setText(mText);
        tv.setTextColor(mTextColor);
        // getDimension returns pixels, so the size is passed to setTextSize in pixel units.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tv.setTypeface(MainApplication.getJaldeniaFace(context));
        setImageBitmap(ViewUtils.loadBitmapFromView(tv));

        // CENTER shows the rendered bitmap at its own size, unscaled.
        setScaleType(ScaleType.CENTER);
    }
}
