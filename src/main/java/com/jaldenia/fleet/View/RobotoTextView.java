/*
 * Displays text in the application's Roboto typeface, choosing the bold face when the XML
 * textStyle is bold and the regular face otherwise. The current style is kept in mStyle, so
 * setTextBold swaps the typeface only when the style really changes. In the layout editor preview,
 * no typeface is set.
 */
package com.jaldenia.fleet.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaldenia.fleet.Application.MainApplication;

/**
 * A TextView that can display Roboto font both in bold or normal style
 */
public class RobotoTextView extends AppCompatTextView {
    private Context mCtx;
    private int mStyle = Typeface.NORMAL;

    public RobotoTextView(Context context) {
        super(context);

        mCtx = context;

        if (isInEditMode()) {
            return;
        }

        this.setTypeface(MainApplication.getRobotoFace(context));
    }

    public RobotoTextView(Context context, AttributeSet attr) {
        super(context, attr);
        mCtx = context;

        TypedArray ta = mCtx.getTheme().obtainStyledAttributes(attr, new int[]{android.R.attr.textStyle}, 0, 0);
        try {
            // textStyle is read as a plain integer, and only the exact BOLD value picks the bold
            // face, so bold|italic gets the regular face.
            mStyle = ta.getInteger(0, Typeface.NORMAL);
        } finally {
            ta.recycle();
        }

        if (mStyle == Typeface.BOLD) {
            if (isInEditMode()) {
                return;
            }

            this.setTypeface(MainApplication.getRobotoBoldFace(context));
        } else {
            if (isInEditMode()) {
                return;
            }

            this.setTypeface(MainApplication.getRobotoFace(context));
        }
    }

    /**
     * If mStyle holds another value, such as italic, the typeface is left unchanged but mStyle is
     * still overwritten with BOLD or NORMAL.
     */
    public void setTextBold(boolean isBold) {
        if (isBold) {
            if (!isInEditMode() && mStyle == Typeface.NORMAL) {
                this.setTypeface(MainApplication.getRobotoBoldFace(mCtx));
            }

            mStyle = Typeface.BOLD;
        } else {
            if (!isInEditMode() && mStyle == Typeface.BOLD) {
                this.setTypeface(MainApplication.getRobotoFace(mCtx));
            }

            mStyle = Typeface.NORMAL;
        }
    }
}
