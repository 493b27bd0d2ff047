package com.jaldenia.fleet.View;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

/**
 * Turns a view that is not on screen into a bitmap (icon glyphs for notifications and buttons).
 */
public class ViewUtils {

    /**
     * Measures the view at its wanted size, lays it out and draws it into a new bitmap of that
     * size (at least 1 x 1 pixel).
     */
    public static Bitmap loadBitmapFromView(TextView view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
