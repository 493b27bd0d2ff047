package com.jaldenia.fleet.Fragments;

import androidx.fragment.app.Fragment;

/**
 * Base Fragment class for the app's fragments.
 * <p/>
 * All specific fragments must extend this class
 */
public abstract class NPFragment extends Fragment {

    /**
     * Holds the runtime subclass name, not NPFragment.
     */
    protected String TAG = getClass().getSimpleName();

    public NPFragment() {
    }

    /**
     * Intentionally does nothing.
     */
    public void log(String s) {
    }
}
