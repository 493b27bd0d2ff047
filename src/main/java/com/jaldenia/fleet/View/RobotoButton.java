/*
 * Button drawn in the app's Roboto faces; the XML constructor reads android:textStyle and uses the
 * bold face only when the style is exactly BOLD.
 */
package com.jaldenia.fleet.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.jaldenia.fleet.Application.MainApplication;

public class RobotoButton extends AppCompatButton {

    public RobotoButton(Context context) {
        super(context);
        setTypeface(MainApplication.getRobotoFace(context));
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                new int[] { android.R.attr.textStyle},
                0, 0);
        int style;
        try {
            // Defaults to NORMAL when textStyle is not set.
            style = a.getInteger(0, Typeface.NORMAL);
        } finally {
            a.recycle();
        }
        // Combined styles fall to the regular face, e.g. bold|italic (3) is not BOLD (1).
        setTypeface(style == Typeface.BOLD ? MainApplication.getRobotoBoldFace(context) : MainApplication.getRobotoFace(context));
    }
}
