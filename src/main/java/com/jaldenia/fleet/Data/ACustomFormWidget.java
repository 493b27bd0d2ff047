/*
 * Describes one form element: its type, field name, title, subtitle, keyboard type, placeholder
 * and minimum length, plus its option values, the collected responses and a validity flag. A
 * widget built with type Unknown starts valid; every other type starts invalid until
 * isValid(Boolean) sets the flag.
 */
package com.jaldenia.fleet.Data;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ACustomFormWidget {

    WidgetType mType;
    String mField = "";
    String mTitle = "";
    String mSubtitle = "";
    String mKeyboardType = "default";
    String mPlaceholder = "";
    int mMinLength = 1;
    /**
     * LinkedHashMap keeps options in insertion order, so iterating returns them in the order they
     * were added.
     */
    public LinkedHashMap<String, String> arValues = new LinkedHashMap<>();
    public ArrayList<String> arResponses = new ArrayList<>();
    private Boolean Valid = false;

    public Boolean isValid() {
        return Valid;
    }

    /**
     * This setter shares its name with the getter and is told apart only by taking a Boolean
     * argument.
     */
    public void isValid(Boolean valid) {
        Valid = valid;
    }

    public ACustomFormWidget(WidgetType type) {
        mType = type;
        // Validity is derived from the type only here, so calling setType later does not change
        // the flag.
        if (mType == WidgetType.Unknown)
            Valid = true;
    }

    public String getField() {
        return mField;
    }

    public String getKeyboardType() {
        return mKeyboardType;
    }

    public int getMinLength() {
        return mMinLength;
    }

    public String getPlaceholder() {
        return mPlaceholder;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public WidgetType getType() {
        return mType;
    }

    public void setField(String mField) {
        this.mField = mField;
    }

    public void setKeyboardType(String mKeyboardType) {
        this.mKeyboardType = mKeyboardType;
    }

    public void setMinLength(int mMinLength) {
        this.mMinLength = mMinLength;
    }

    public void setPlaceholder(String mPlaceholder) {
        this.mPlaceholder = mPlaceholder;
    }

    public void setSubtitle(String mSubtitle) {
        this.mSubtitle = mSubtitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setType(WidgetType mType) {
        this.mType = mType;
    }
}
