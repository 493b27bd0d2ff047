package com.jaldenia.fleet.Fragments;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.View.GLMeterView;
import com.jaldenia.fleet.View.widget.MeterWidget;

/*
 * Nested swipe slide (view pager) class.
 *
 * This Fragment holds the OpenGL meter and the meter widget, and pauses or resumes
 * the OpenGL rendering when the slide goes off or on screen.
 *
 * This class keeps a reference to the layout slide MeterWidget with access getMeterWidget()
 */
public class NPGLTestSlideFragment extends NPTestSlideFragment implements NPTestSlideFragment.OnSlideDisplayedListener {

    private GLMeterView mGLMeterView;
    private MeterWidget mMeterWidget;

    /**
     * Null-checked because slide callbacks can arrive before onResume has looked up the view.
     */
    private void startGLRendering() {
        if (mGLMeterView != null) {
            mGLMeterView.onResume();
        }
    }

    private void stopGLRendering() {
        if (mGLMeterView != null) {
            mGLMeterView.onPause();
        }
    }

    public GLMeterView getGLMeterView() {
        return mGLMeterView;
    }

    public MeterWidget getMeterWidget() {
        return mMeterWidget;
    }

    /**
     * Callback from the onPageSelected listener. Called if page index selected
     * is not equal to this Fragment position in its ViewPager parent.
     */
    @Override
    public void onOffScreen() {
        stopGLRendering();
    }

    /**
     * Callback from the onPageSelected listener. Called if page index selected
     * is equal to this Fragment position in its ViewPager parent.
     */
    @Override
    public void onOnScreen() {
        startGLRendering();
    }

    @Override
    public void onPause() {
        stopGLRendering();
        super.onPause();
    }

    /**
     * Views are looked up again and a new MeterWidget is built on each resume, since the layout
     * may have been recreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null && getActivity() != null) {
            mGLMeterView = getView().findViewById(R.id.glMeterView);
            mMeterWidget = new MeterWidget(getActivity(), getView());

            // wait for the view to be laid out before resuming the meter widget
            getView().post(new Runnable() {
                @Override
                public void run() {
                    getMeterWidget().onResume();
                }
            });

            // if drawer is open, don't resume GL
            if (!((MainPagerActivity) getActivity()).isDrawerOpened()) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        getGLMeterView().onResume();
                    }
                });
            }
        }
    }
}
