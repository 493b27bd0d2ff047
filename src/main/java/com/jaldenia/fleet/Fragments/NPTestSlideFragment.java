/*
 * Tracks this slide's index in the parent TestFragment's pager and reacts when pages are selected.
 * The index comes from the "position" argument. On each page selection the slide compares the
 * chosen page with its own index, calls the optional OnSlideDisplayedListener, and adds itself to
 * or removes itself from the parent's slide message listeners. Message events are passed on to the
 * JaldeniaEngine singleton. The parent fragment is cast to TestFragment, so it must be one.
 */
package com.jaldenia.fleet.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.jaldenia.fleet.R;
import com.jaldenia.lib.engine.JaldeniaEngine;

/**
 * Slide fragment shown inside the ViewPager of a parent TestFragment.
 * <p/>
 * It listens to the parent's page changes, tells its OnSlideDisplayedListener when it goes
 * on or off screen and registers for slide message events while displayed.
 * <p/>
 */
public class NPTestSlideFragment extends NPFragment implements ViewPager.OnPageChangeListener, TestFragment.OnSlideMessageEvent {
    /**
     * -1 means the index has not been read yet; onResume and onPageSelected read the argument only
     * while it is still -1.
     */
    private int mPosition = -1;
    /**
     * Optional: when null, page changes only update the message registration.
     */
    private OnSlideDisplayedListener mListener;

    public interface OnSlideDisplayedListener {
        void onOffScreen();
        void onOnScreen();
    }

    public JaldeniaEngine getJaldeniaEngine() {
        return JaldeniaEngine.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so arguments without "position" make
            // this slide index 0.
            mPosition = getArguments().getInt("position");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (getArguments() != null && mPosition == -1) {
            mPosition = getArguments().getInt("position");
        }
        // Example: with mPosition 2, selecting page 2 calls onOnScreen and registers this slide
        // under index 2, while selecting page 0 or 3 calls onOffScreen and unregisters it.
        if (position == mPosition) {
            // re-register the current slide item to receive update
            if (mListener != null) {
                mListener.onOnScreen();
            }
            if (getParentFragment() != null) {
                ((TestFragment) getParentFragment()).addOnSlideMessageEventListener(this, mPosition);
            }
        } else {
            if (mListener != null) {
                mListener.onOffScreen();
            }
            if (getParentFragment() != null) {
                ((TestFragment) getParentFragment()).removeOnSlideMessageEventListener(this);
            }
        }
    }

    @Override
    public void onPause() {
        // detach from the parent pager and from slide message events
        super.onPause();
        if (getParentFragment() != null) {
            ((TestFragment) getParentFragment()).getPager().removeOnPageChangeListener(this);
        }
        if (getParentFragment() != null) {
            ((TestFragment) getParentFragment()).removeOnSlideMessageEventListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null && mPosition == -1) {
            mPosition = getArguments().getInt("position");
        }
        // The page listener added here is removed in onPause, so the slide follows page changes
        // only while resumed; every slide except index 0 gets its message registration only
        // through onPageSelected.
        if (getParentFragment() != null) {
            ((TestFragment) getParentFragment()).getPager().addOnPageChangeListener(this);
            // the first slide registers itself directly
            if (mPosition == 0) {
                ((TestFragment) getParentFragment()).addOnSlideMessageEventListener(this, mPosition);
            }
        }
    }

    @Override
    public void onSlideMessageEvent(int msg) {
        // The message code is passed on unchanged.
        JaldeniaEngine.getInstance().eventName(msg);
    }

    public void setOnSlideDisplayedListener(OnSlideDisplayedListener listener) {
        mListener = listener;
    }

    /**
     * Maps a status code to a toast made of the last-test label, a status string and a style name:
     * 1001 gives "success", 1005 and 1008 give "warning", and 1003, 1004, 1006, 1007 and 1012 give
     * "failed". Any other code, or a missing parent fragment, shows nothing.
     */
    public void showToastStatus(int status) {
        if (getParentFragment() != null) {
            if (status == 1001) {
                ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_last_test_status) + " " + getResources().getString(R.string.testui_v2_status_ok), "success");
            } else if (status == 1004) {
                ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_last_test_status) + " " + getResources().getString(R.string.testui_v2_status_failed), "failed");
            } else if (status == 1003) {
                ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_last_test_status) + " " + getResources().getString(R.string.testui_v2_status_error), "failed");
            } else if (status == 1007) {
                ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_last_test_status) + " " + getResources().getString(R.string.testui_v2_status_netchanged), "failed");
            } else if (status == 1006) {
                ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_last_test_status) + " " + getResources().getString(R.string.testui_v2_status_netdown), "failed");
            } else if (status == 1012) {
                ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_last_test_status) + " " + getResources().getString(R.string.testui_v2_status_disabled), "failed");
            } else if (status == 1005) {
                ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_last_test_status) + " " + getResources().getString(R.string.testui_v2_status_timeout), "warning");
            } else if (status == 1008) {
                ((TestFragment) getParentFragment()).showToast(getResources().getString(R.string.npf_last_test_status) + " " + getResources().getString(R.string.testui_v2_status_skip), "warning");
            }
        }
    }
}
