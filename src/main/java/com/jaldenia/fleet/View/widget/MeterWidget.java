/*
 * Builds a speed-meter overlay in code inside the RelativeLayout found in the given view: value,
 * unit, info and progress labels, a round start button, a stacked share/restart pill, a horizontal
 * rule and icon-font glyphs. Every size and position is a fraction of the layout's shorter side,
 * so initMeterPositions can only build anything once the layout has been measured and has a
 * non-zero size. Until it succeeds the view fields stay null; setInfo and onResume retry it
 * lazily, and most setters and show methods assume it has already run. hideAll resets the overlay
 * to an empty state, and the show and set methods make only the pieces they touch visible.
 */
package com.jaldenia.fleet.View.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.jaldenia.fleet.Application.MainApplication;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.View.RobotoButton;
import com.jaldenia.fleet.View.RobotoTextView;

import java.util.Locale;

public class MeterWidget {
    /**
     * Picto codes accepted by setPicto; any other value, including PICTO_NONE, hides the glyph.
     */
    public static int PICTO_DOWN = 1;
    public static int PICTO_LATENCY = 3;
    public static final int PICTO_NONE = -1;
    public static int PICTO_UP = 2;
    private RobotoButton mButtonCompare;
    private RobotoButton mButtonRestart;
    private RobotoButton mButtonShare;
    private RobotoButton mButtonStart;
    private String mButtonStartText;
    /**
     * Context used to create every child view and to read strings, colors and the typeface.
     */
    private Context mCtx;
    private TextView mImageCompare;
    private ImageView mImageHr;
    private TextView mImagePicto;
    private TextView mImageRestart;
    private TextView mImageShare;
    /**
     * Shorter side of mMainRL in pixels; every size and margin below is a fraction of it.
     */
    private int mLayoutBaseDimension;
    /**
     * Vertical shift that centers the square working area when the layout is taller than wide;
     * added to most top margins.
     */
    private int mLayoutBaseOffset;
    private int mLayoutHeight;
    private int mLayoutWidth;
    private RelativeLayout mMainRL;
    private RobotoTextView mTextInfo;
    private RobotoTextView mTextProgress;
    private RobotoTextView mTextUnit;
    private RobotoTextView mTextValue;
    private View mView;

    /**
     * Only stores references; no child views exist until initMeterPositions runs after layout.
     */
    public MeterWidget(Context context, View view) {
        this.mCtx = context;
        this.mView = view;
    }

    // The base dimension is the smaller side; in portrait the square area is centered vertically.
    private void setBaseDimension() {
        if (this.mMainRL == null) {
            this.mMainRL = (RelativeLayout) this.mView.findViewById(R.id.rlMeterView);
        }
        this.mLayoutWidth = this.mMainRL.getWidth();
        this.mLayoutHeight = this.mMainRL.getHeight();
        if (this.mLayoutWidth > this.mLayoutHeight) {
            this.mLayoutBaseDimension = this.mLayoutHeight;
            return;
        }
        this.mLayoutBaseDimension = this.mLayoutWidth;
        this.mLayoutBaseOffset = (this.mLayoutHeight - this.mLayoutWidth) / 2;
    }

    @TargetApi(17)
    private void createStartButton() {
        // Diameter is 40% of the base, and every corner radius is half of it, so the background is
        // a circle. With base 1080: diameter 432, radius 216.0.
        int ceil = (int) (this.mLayoutBaseDimension * 0.4f);
        float f = ((float) ceil) / 2.0f;
        float[] fArr = new float[]{f, f, f, f, f, f, f, f};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(fArr);
        gradientDrawable.setColor(Color.parseColor("#00ffffff"));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadii(fArr);
        gradientDrawable2.setColor(Color.parseColor("#99ffffff"));
        // StateListDrawable uses the first entry whose state set matches. The translucent
        // #99ffffff drawable is therefore added before the fully transparent one, so it takes
        // precedence while its state holds.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable2);
        stateListDrawable.addState(new int[]{16842910}, gradientDrawable);
        this.mButtonStart = new RobotoButton(this.mCtx);
        this.mButtonStart.setText(this.mButtonStartText);
        this.mButtonStart.setTextSize(0, this.mLayoutBaseDimension * 0.045f);
        this.mButtonStart.setTextColor(-1);
        this.mButtonStart.setHeight(ceil);
        this.mButtonStart.setWidth(ceil);
        this.mButtonStart.setBackgroundDrawable(stateListDrawable);
        this.mButtonStart.setGravity(17);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        // Top at 30% of the base plus the centering offset. The left margin is half the layout
        // width minus the radius, which centers the circle horizontally. Example, 1080x1920: top
        // 324+420 = 744, left 540-216 = 324.
        layoutParams.topMargin = ((int) (((float) this.mLayoutBaseDimension) * 0.3f)) + this.mLayoutBaseOffset;
        layoutParams.leftMargin = (int) (((float) this.mLayoutWidth) / 2.0f - f);
        // The start margin is set to the same value so the position holds in both layout
        // directions.
        layoutParams.setMarginStart((int) (((float) this.mLayoutWidth) / 2.0f - f));
        this.mMainRL.addView(this.mButtonStart, layoutParams);
    }

    @TargetApi(17)
    private void createShareAndRestartButtons() {
        // Share and restart are two half-height buttons that together fill the start button's
        // circle. Radii arrays run top-left, top-right, bottom-right, bottom-left as x,y pairs.
        // fArr rounds only the top corners, for share, and fArr2 rounds only the bottom corners,
        // for restart.
        int ceil = (int) (this.mLayoutBaseDimension * 0.4f);
        float f = ((float) ceil) / 2.0f;
        float[] fArr = new float[]{f, f, f, f, 0.0f, 0.0f, 0.0f, 0.0f};
        float[] fArr2 = new float[]{0.0f, 0.0f, 0.0f, 0.0f, f, f, f, f};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(fArr);
        gradientDrawable.setColor(Color.parseColor("#00ffffff"));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadii(fArr);
        gradientDrawable2.setColor(Color.parseColor("#99ffffff"));
        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setCornerRadii(fArr2);
        gradientDrawable3.setColor(Color.parseColor("#00ffffff"));
        GradientDrawable gradientDrawable4 = new GradientDrawable();
        gradientDrawable4.setCornerRadii(fArr2);
        gradientDrawable4.setColor(Color.parseColor("#99ffffff"));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable2);
        stateListDrawable.addState(new int[]{16842910}, gradientDrawable);
        StateListDrawable stateListDrawable2 = new StateListDrawable();
        stateListDrawable2.addState(new int[]{16842919}, gradientDrawable4);
        stateListDrawable2.addState(new int[]{16842910}, gradientDrawable3);
        this.mButtonShare = new RobotoButton(this.mCtx);
        this.mButtonShare.setText(this.mCtx.getResources().getString(R.string.button_share));
        this.mButtonShare.setTextSize(0, this.mLayoutBaseDimension * 0.05f);
        this.mButtonShare.setTextColor(-1);
        // Half of the 432 px diameter gives a 216 px tall button, 432 px wide.
        this.mButtonShare.setHeight((int) (((float) ceil) / 2.0f));
        this.mButtonShare.setWidth(ceil);
        this.mButtonShare.setBackgroundDrawable(stateListDrawable);
        this.mButtonShare.setGravity(81);
        // The label is pushed toward the bottom edge with 1% of the base as bottom padding, next
        // to the seam with the restart half.
        this.mButtonShare.setPadding(5, 0, 5, (int) (((float) this.mLayoutBaseDimension) * 0.01f));
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.topMargin = ((int) (((float) this.mLayoutBaseDimension) * 0.3f)) + this.mLayoutBaseOffset;
        layoutParams.leftMargin = (int) (((float) this.mLayoutWidth) / 2.0f - f);
        layoutParams.setMarginStart((int) (((float) this.mLayoutWidth) / 2.0f - f));
        this.mMainRL.addView(this.mButtonShare, layoutParams);
        this.mButtonRestart = new RobotoButton(this.mCtx);
        this.mButtonRestart.setText(this.mCtx.getResources().getString(R.string.button_restart_test));
        this.mButtonRestart.setTextSize(0, this.mLayoutBaseDimension * 0.05f);
        this.mButtonRestart.setTextColor(this.mCtx.getResources().getColor(R.color.primary));
        this.mButtonRestart.setHeight((int) (((float) ceil) / 2.0f));
        this.mButtonRestart.setWidth(ceil);
        this.mButtonRestart.setBackgroundDrawable(stateListDrawable2);
        this.mButtonRestart.setGravity(49);
        this.mButtonRestart.setPadding(5, (int) (((float) this.mLayoutBaseDimension) * 0.01f), 5, 0);
        layoutParams = new LayoutParams(-2, -2);
        // Restart sits at 50% of the base, exactly 20% below share's 30%, which equals share's
        // height. Example: 540+420 = 960 = 744+216, so the two halves touch.
        layoutParams.topMargin = ((int) (((float) this.mLayoutBaseDimension) * 0.5f)) + this.mLayoutBaseOffset;
        layoutParams.leftMargin = (int) (((float) this.mLayoutWidth) / 2.0f - f);
        layoutParams.setMarginStart((int) (((float) this.mLayoutWidth) / 2.0f - f));
        this.mMainRL.addView(this.mButtonRestart, layoutParams);
    }

    /**
     * Installs empty listeners instead of removing them, so taps are swallowed while the buttons
     * stay visible. Requires createShareAndRestartButtons to have run, otherwise mButtonShare is
     * null. mImageCompare is null-checked because nothing in this class assigns it.
     */
    public void disableShareAndRestart() {
        this.mButtonShare.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
        if (this.mImageCompare != null) {
            this.mImageCompare.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                }
            });
        }
        this.mButtonRestart.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    /**
     * Restores real handlers after disableShareAndRestart: the first is for share, the second for
     * restart, the third for compare (used only if mImageCompare exists).
     */
    public void enableShareAndRestartButtons(OnClickListener onClickListener, OnClickListener onClickListener2, OnClickListener onClickListener3) {
        this.mButtonShare.setOnClickListener(onClickListener);
        this.mButtonRestart.setOnClickListener(onClickListener2);
        if (this.mImageCompare != null) {
            this.mImageCompare.setOnClickListener(onClickListener3);
        }
    }

    /**
     * True only when both buttons and the share glyph are all VISIBLE (0). The fields must already
     * be built or this throws.
     */
    public Boolean getShareVisibility() {
        return (this.mButtonShare.getVisibility() == 0 && this.mButtonRestart.getVisibility() == 0 && this.mImageShare.getVisibility() == 0) ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }

    /**
     * Every hide method null-checks, so this is safe before initMeterPositions has succeeded.
     * Several of them hide the rule again, which is harmless.
     */
    public void hideAll() {
        hideHr();
        hideInfo();
        hideProgress();
        hideUnit();
        hideValue();
        hidePicto();
        hideStartButton();
        hideShareAndRestartButtons();
    }

    public void hideHr() {
        if (this.mImageHr != null) {
            this.mImageHr.setVisibility(8);
        }
    }

    public void hideInfo() {
        if (this.mTextInfo != null) {
            this.mTextInfo.setVisibility(8);
        }
    }

    public void hidePicto() {
        if (this.mImagePicto != null) {
            this.mImagePicto.setVisibility(8);
        }
    }

    public void hideProgress() {
        if (this.mTextProgress != null) {
            this.mTextProgress.setVisibility(8);
        }
    }

    /**
     * Hides both buttons, their icon-font glyphs and the rule, undoing showShareAndRestartButtons.
     */
    public void hideShareAndRestartButtons() {
        if (this.mButtonShare != null) {
            this.mButtonShare.setVisibility(8);
        }
        if (this.mButtonRestart != null) {
            this.mButtonRestart.setVisibility(8);
        }
        if (this.mImageRestart != null) {
            this.mImageRestart.setVisibility(8);
        }
        if (this.mImageShare != null) {
            this.mImageShare.setVisibility(8);
        }
        hideHr();
    }

    public void hideStartButton() {
        if (this.mButtonStart != null) {
            this.mButtonStart.setVisibility(8);
        }
        hideHr();
    }

    public void hideUnit() {
        if (this.mTextUnit != null) {
            this.mTextUnit.setVisibility(8);
        }
    }

    public void hideValue() {
        if (this.mTextValue != null) {
            this.mTextValue.setVisibility(8);
        }
    }

    /**
     * Each successful call adds a new set of children to mMainRL. Callers such as onResume and
     * setInfo call it only while their field is still null. If the layout is unmeasured (base 0),
     * nothing is created and all fields stay null.
     */
    public void initMeterPositions() {
        setBaseDimension();
        if (this.mLayoutBaseDimension >= 1) {
            LayoutParams layoutParams;
            // 4 dp converted to pixels for this display, added to each label's height so
            // descenders are not clipped.
            int applyDimension = (int) TypedValue.applyDimension(1, 4.0f, this.mCtx.getResources().getDisplayMetrics());
            this.mTextProgress = new RobotoTextView(this.mCtx);
            this.mTextProgress.setText("");
            // Text sizes use unit 0 (pixels) with a fraction of the base. Each label's height is
            // then read back from getTextSize, so it follows the same size.
            this.mTextProgress.setTextSize(0, this.mLayoutBaseDimension * 0.065f);
            this.mTextProgress.setTextColor(this.mCtx.getResources().getColor(R.color.primary));
            this.mTextProgress.setSingleLine();
            this.mTextProgress.setGravity(17);
            layoutParams = new LayoutParams(-1, -2);
            // Vertical order within the square, from the top: value at 38%, unit at 48%, info at
            // 55%, progress at 78%, each plus the offset.
            layoutParams.topMargin = ((int) (((float) this.mLayoutBaseDimension) * 0.78f)) + this.mLayoutBaseOffset;
            layoutParams.width = this.mLayoutWidth;
            layoutParams.height = ((int) this.mTextProgress.getTextSize()) + applyDimension;
            this.mMainRL.addView(this.mTextProgress, layoutParams);
            this.mTextUnit = new RobotoTextView(this.mCtx);
            this.mTextUnit.setText("");
            this.mTextUnit.setTextSize(0, this.mLayoutBaseDimension * 0.04f);
            this.mTextUnit.setTextColor(-1);
            this.mTextUnit.setSingleLine();
            this.mTextUnit.setGravity(17);
            layoutParams = new LayoutParams(-1, -2);
            layoutParams.topMargin = ((int) (((float) this.mLayoutBaseDimension) * 0.48f)) + this.mLayoutBaseOffset;
            layoutParams.width = this.mLayoutWidth;
            layoutParams.height = ((int) this.mTextUnit.getTextSize()) + applyDimension;
            this.mMainRL.addView(this.mTextUnit, layoutParams);
            this.mTextValue = new RobotoTextView(this.mCtx);
            this.mTextValue.setText("");
            this.mTextValue.setTextSize(0, this.mLayoutBaseDimension * 0.09f);
            this.mTextValue.setTextColor(-1);
            this.mTextValue.setSingleLine();
            this.mTextValue.setGravity(17);
            layoutParams = new LayoutParams(-1, -2);
            layoutParams.topMargin = ((int) (((float) this.mLayoutBaseDimension) * 0.38f)) + this.mLayoutBaseOffset;
            layoutParams.width = this.mLayoutWidth;
            layoutParams.height = ((int) this.mTextValue.getTextSize()) + applyDimension;
            this.mMainRL.addView(this.mTextValue, layoutParams);
            this.mTextInfo = new RobotoTextView(this.mCtx);
            this.mTextInfo.setText("");
            this.mTextInfo.setTextSize(0, this.mLayoutBaseDimension * 0.03f);
            this.mTextInfo.setTextColor(-1);
            this.mTextInfo.setSingleLine();
            this.mTextInfo.setGravity(17);
            layoutParams = new LayoutParams(-1, -2);
            layoutParams.topMargin = ((int) (((float) this.mLayoutBaseDimension) * 0.55f)) + this.mLayoutBaseOffset;
            layoutParams.width = this.mLayoutWidth;
            layoutParams.height = ((int) this.mTextInfo.getTextSize()) + applyDimension;
            this.mMainRL.addView(this.mTextInfo, layoutParams);
            createStartButton();
            createShareAndRestartButtons();
            ImageView imageView = new ImageView(this.mCtx);
            // The rule is 28% of the base wide and 0.5% tall. Math.max keeps both at least 1 px,
            // because createScaledBitmap rejects zero sizes. With base 1080 it becomes 302x5.
            imageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.mView.getResources(), R.drawable.meter_hr), (int) Math.max(1.0f, ((float) this.mLayoutBaseDimension) * 0.28f), (int) Math.max(1.0f, ((float) this.mLayoutBaseDimension) * 0.005f), false));
            layoutParams = new LayoutParams(-1, -2);
            // Top margin is 54% of the base, the same position setHrToBottom restores.
            layoutParams.topMargin = (int) (((float) this.mLayoutBaseDimension) * 0.54f);
            this.mMainRL.addView(imageView, layoutParams);
            this.mImageHr = imageView;
            this.mImagePicto = new TextView(this.mCtx);
            this.mImagePicto.setTypeface(MainApplication.getJaldeniaFace(this.mCtx));
            this.mImagePicto.setTextColor(this.mCtx.getResources().getColor(R.color.icn_active));
            this.mImagePicto.setTextSize(0, this.mLayoutBaseDimension * 0.09f);
            this.mImagePicto.setGravity(17);
            layoutParams = new LayoutParams(-1, -2);
            layoutParams.width = this.mLayoutBaseDimension;
            // Picto glyph sits at 60% of its own width, which equals the base dimension.
            layoutParams.topMargin = (int) (((float) layoutParams.width) * 0.6f);
            this.mMainRL.addView(this.mImagePicto, layoutParams);
            this.mImageRestart = new TextView(this.mCtx);
            this.mImageRestart.setTypeface(MainApplication.getJaldeniaFace(this.mCtx));
            this.mImageRestart.setTextColor(this.mCtx.getResources().getColor(R.color.primary));
            this.mImageRestart.setTextSize(0, this.mLayoutBaseDimension * 0.09f);
            this.mImageRestart.setGravity(17);
            this.mImageRestart.setText(this.mCtx.getResources().getString(R.string.npicn_restart));
            layoutParams = new LayoutParams(-1, -2);
            layoutParams.width = this.mLayoutBaseDimension;
            layoutParams.topMargin = ((int) (((float) layoutParams.width) * 0.58f)) + this.mLayoutBaseOffset;
            this.mMainRL.addView(this.mImageRestart, layoutParams);
            this.mImageShare = new TextView(this.mCtx);
            this.mImageShare.setTypeface(MainApplication.getJaldeniaFace(this.mCtx));
            this.mImageShare.setTextColor(this.mCtx.getResources().getColor(R.color.white));
            this.mImageShare.setTextSize(0, this.mLayoutBaseDimension * 0.09f);
            this.mImageShare.setGravity(17);
            this.mImageShare.setText(this.mCtx.getResources().getString(R.string.npicn_share));
            layoutParams = new LayoutParams(-1, -2);
            layoutParams.width = this.mLayoutBaseDimension;
            layoutParams.topMargin = ((int) (((float) layoutParams.width) * 0.34f)) + this.mLayoutBaseOffset;
            this.mMainRL.addView(this.mImageShare, layoutParams);
            // Everything starts hidden; callers reveal pieces through the show and set methods.
            hideAll();
            this.mView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                }
            });
        }
    }

    /**
     * Builds the views if the earlier attempt ran before layout. Then reapplies the start label,
     * which may have changed through setButtonStartText while the button already existed.
     */
    public void onResume() {
        if (this.mMainRL == null || this.mTextProgress == null) {
            initMeterPositions();
        }
        if (this.mButtonStart != null) {
            this.mButtonStart.setText(this.mButtonStartText);
        }
    }

    /**
     * Only stored. It reaches the button at creation in createStartButton or on the next onResume.
     */
    public void setButtonStartText(String str) {
        this.mButtonStartText = str;
    }

    /**
     * Moves the rule and shows it. With base 1080: setHrToBottom gives 583 px, setHrToBottom2
     * gives 648 px, setHrToMiddle gives 540 px. All require initMeterPositions to have created
     * mImageHr.
     */
    public void setHrToBottom() {
        LayoutParams layoutParams = (LayoutParams) this.mImageHr.getLayoutParams();
        layoutParams.topMargin = (int) (((float) this.mLayoutBaseDimension) * 0.54f);
        this.mImageHr.setLayoutParams(layoutParams);
        this.mImageHr.setVisibility(0);
    }

    public void setHrToBottom2() {
        LayoutParams layoutParams = (LayoutParams) this.mImageHr.getLayoutParams();
        layoutParams.topMargin = (int) (((float) this.mLayoutBaseDimension) * 0.6f);
        this.mImageHr.setLayoutParams(layoutParams);
        this.mImageHr.setVisibility(0);
    }

    public void setHrToMiddle() {
        LayoutParams layoutParams = (LayoutParams) this.mImageHr.getLayoutParams();
        layoutParams.topMargin = (int) (((float) this.mLayoutBaseDimension) * 0.5f);
        this.mImageHr.setLayoutParams(layoutParams);
        this.mImageHr.setVisibility(0);
    }

    /**
     * Attempts initialization on first use. It returns quietly if the layout still has no size, so
     * an early call drops the text. Showing info also moves the rule below it.
     */
    public void setInfo(String str) {
        if (this.mTextInfo == null) {
            initMeterPositions();
        }
        if (this.mTextInfo == null) {
            return;
        }
        this.mTextInfo.setText(str);
        this.mTextInfo.setVisibility(0);
        setHrToBottom();
    }

    /**
     * Compares against the mutable static codes, so the same three values must be used by callers.
     * An unknown code hides the glyph instead of throwing.
     */
    public void setPicto(int i) {
        if (i == PICTO_DOWN) {
            this.mImagePicto.setText(this.mCtx.getResources().getString(R.string.npicn_download));
            this.mImagePicto.setVisibility(0);
        } else if (i == PICTO_UP) {
            this.mImagePicto.setText(this.mCtx.getResources().getString(R.string.npicn_upload));
            this.mImagePicto.setVisibility(0);
        } else if (i == PICTO_LATENCY) {
            this.mImagePicto.setText(this.mCtx.getResources().getString(R.string.npicn_latency));
            this.mImagePicto.setVisibility(0);
        } else {
            hidePicto();
        }
    }

    /**
     * Values above 100 are capped: 130 shows "100%". Lower values pass through unchanged, so -5
     * shows "-5%". Requires mTextProgress to exist.
     */
    public void setProgress(int i) {
        TextView textView = this.mTextProgress;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.valueOf(Math.min(i, 100)));
        stringBuilder.append("%");
        textView.setText(stringBuilder.toString());
    }

    public void setProgressVisibility(int i) {
        this.mTextProgress.setVisibility(i);
    }

    public void setUnit(String str) {
        this.mTextUnit.setText(str);
        this.mTextUnit.setVisibility(0);
    }

    /**
     * Fewer decimals as the number grows: 3.14159 → "3.14", 42.37 → "42.4", 123.6 → "124".
     * Locale.ENGLISH keeps a dot as the separator on any device. NaN falls to the last branch,
     * where Math.round gives "0".
     */
    public void setValue(float f) {
        TextView textView;
        String format;
        if (f < 10.0f) {
            textView = this.mTextValue;
            format = String.format(Locale.ENGLISH, "%.2f", new Object[]{Float.valueOf(f)});
            textView.setText(format);
        } else if (f < 100.0f) {
            textView = this.mTextValue;
            format = String.format(Locale.ENGLISH, "%.1f", new Object[]{Float.valueOf(f)});
            textView.setText(format);
        } else {
            this.mTextValue.setText(String.valueOf(Math.round(f)));
        }
        // Size and color are reset on every call because setValueError changes them.
        this.mTextValue.setTextSize(0, this.mLayoutBaseDimension * 0.09f);
        this.mTextValue.setTextColor(-1);
        this.mTextValue.setVisibility(0);
    }

    public void setValue(int i) {
        this.mTextValue.setTextSize(0, this.mLayoutBaseDimension * 0.09f);
        this.mTextValue.setTextColor(-1);
        this.mTextValue.setText(String.valueOf(i));
        this.mTextValue.setVisibility(0);
    }

    public void setValue(String str) {
        this.mTextValue.setTextSize(0, this.mLayoutBaseDimension * 0.09f);
        this.mTextValue.setTextColor(-1);
        this.mTextValue.setText(str);
        this.mTextValue.setVisibility(0);
    }

    /**
     * Uses a smaller 5% size and the red color resource so an error message fits where the number
     * usually sits. The next setValue call restores the normal style.
     */
    public void setValueError(String str) {
        this.mTextValue.setTextSize(0, this.mLayoutBaseDimension * 0.05f);
        this.mTextValue.setTextColor(this.mCtx.getResources().getColor(R.color.red));
        this.mTextValue.setText(str);
        this.mTextValue.setVisibility(0);
    }

    /**
     * Clears the overlay first, then shows the rule at the middle between the share and restart
     * halves. It installs the share handler first, then the restart handler.
     */
    public void showShareAndRestartButtons(OnClickListener onClickListener, OnClickListener onClickListener2, OnClickListener onClickListener3) {
        hideAll();
        setHrToMiddle();
        this.mButtonShare.setOnClickListener(onClickListener);
        this.mButtonShare.setVisibility(0);
        this.mButtonRestart.setOnClickListener(onClickListener2);
        this.mButtonRestart.setVisibility(0);
        this.mImageRestart.setVisibility(0);
        this.mImageShare.setVisibility(0);
    }

    /**
     * Skips hideAll while the restart button is visible, so an already shown share/restart pair
     * stays on screen. If the views have not been built, the listener is dropped.
     */
    public void showStartButton(OnClickListener onClickListener) {
        if (this.mButtonRestart == null || this.mButtonRestart.getVisibility() != 0) {
            hideAll();
        }
        if (this.mButtonStart != null) {
            this.mButtonStart.setOnClickListener(onClickListener);
            this.mButtonStart.setVisibility(0);
        }
    }
}
