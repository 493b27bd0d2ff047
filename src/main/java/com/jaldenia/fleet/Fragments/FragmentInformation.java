package com.jaldenia.fleet.Fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentInformation {
    /**
     * Arguments bundle
     */
    public Bundle bundle;
    /**
     * Icon R reference
     */
    public int resIcon;
    /**
     * String R reference
     */
    public int resName;
    /**
     * Class reference of a sub fragment
     */
    public Class<? extends Fragment> sf;

    /**
     * The argument order differs from the field order. The bundle starts empty and is filled by
     * callers.
     */
    public FragmentInformation(int resName, Class<? extends Fragment> sf, int resIcon) {
        this.resName = resName;
        this.sf = sf;
        this.resIcon = resIcon;
        bundle = new Bundle();
    }

}
