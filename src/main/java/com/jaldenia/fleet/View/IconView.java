/*
 * Applies the app's icon face in both constructors, so glyph strings set by callers render as
 * icons.
 */
package com.jaldenia.fleet.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaldenia.fleet.Application.MainApplication;

/**
 * Text view whose glyphs are drawn with the getJaldeniaFace typeface.
 */
public class IconView extends AppCompatTextView {

    public IconView(Context context) {
        super(context);
        // Skipped in the layout editor preview, so the preview does not call into MainApplication.
        if(!isInEditMode())
            setTypeface(MainApplication.getJaldeniaFace(context));
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode())
            setTypeface(MainApplication.getJaldeniaFace(context));
    }
}
