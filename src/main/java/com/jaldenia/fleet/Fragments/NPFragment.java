package com.jaldenia.fleet.Fragments;

import android.content.Context;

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

    /**
     * The application context, kept from onAttach.
     */
    protected Context mAppContext;

    public NPFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAppContext = context.getApplicationContext();
    }

    /**
     * Intentionally does nothing.
     */
    public void log(String s) {
    }
}
