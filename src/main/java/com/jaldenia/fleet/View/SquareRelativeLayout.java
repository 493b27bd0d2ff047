/*
 * Makes a RelativeLayout square by shrinking the larger offered side to the smaller one before the
 * parent class measures its children.
 */
package com.jaldenia.fleet.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A Relativelayout which asks to be a square (i.e. height == width)
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // For example, specs of 400 wide and 300 high become 300 by 300; when the sides are equal,
        // the else branch leaves both unchanged.
        if (width > height) {
            width = height;
        } else {
            height = width;
        }

        // Each side keeps its original measure mode, and only its size is replaced by the clamped
        // value.
        int newWidthSpec  = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.getMode(widthMeasureSpec));
        int newHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(newWidthSpec, newHeightSpec);
    }
}
