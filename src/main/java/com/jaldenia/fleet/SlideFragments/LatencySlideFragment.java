/*
 * Drives the latency slide of a speed test by reacting to integer event codes passed to
 * onSlideMessageEvent. For each code it reads latency state from the JaldeniaEngine singleton and
 * updates a LatencyView with the live value and status text, a BarChartView and a results panel.
 * On 31110 the chart is sized to the configured number of latency samples. After that, each 34100
 * draws at most one new bar from the newest sample. 34000 resets the sample index, and
 * mCountDownStarted keeps the parent countdown from starting twice.
 */
package com.jaldenia.fleet.SlideFragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldenia.fleet.Fragments.NPTestSlideFragment;
import com.jaldenia.fleet.Fragments.TestFragment;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.View.BarChartView;
import com.jaldenia.fleet.View.LatencyView;
import com.jaldenia.fleet.View.RobotoTextView;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.engine.JaldeniaInfoPool;
import com.jaldenia.lib.engine.JaldeniaTestLatencySample;

import java.util.List;

public class LatencySlideFragment extends NPTestSlideFragment implements NPTestSlideFragment.OnSlideDisplayedListener {
    private BarChartView mBarChartView;
    private LatencyView mLatencyView;
    /**
     * Index of the last shown sample, with -1 meaning none yet. It starts at 0, so a 34100 before
     * 34000 would treat sample 0 as already shown.
     */
    private int mLastSampleIndex;
    /**
     * Only 30000 clears it, so after 30500 a later 30210 does not restart the countdown.
     */
    private boolean mCountDownStarted;

    public LatencySlideFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setOnSlideDisplayedListener(this);

        View v = inflater.inflate(R.layout.fragment_slide_latency, container, false);

        mBarChartView = (BarChartView) v.findViewById(R.id.latencyBarChart);
        mLatencyView = (LatencyView) v.findViewById(R.id.latencyView);

        return v;
    }

    /**
     * Left empty without calling super, so no on-screen or off-screen handling runs for this
     * slide.
     */
    @Override
    public void onOffScreen() {
    }

    @Override
    public void onOnScreen() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSlideMessageEvent(int e) {
        super.onSlideMessageEvent(e);

        switch (e) {
            case 30210:
                if (getParentFragment() != null && !mCountDownStarted) {
                    mCountDownStarted = true;
                    ((TestFragment) getParentFragment()).startCountdown((int) JaldeniaEngine.getInstance().getTest().getTimeBeforeNextTest());
                }
                break;

            case 30000:
                if (getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();
                } //  Stop Countdown

                mCountDownStarted = false;

                if (getView() != null) {
                    getView().findViewById(R.id.llData).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.llLoader).setVisibility(View.VISIBLE);
                }

                mBarChartView.reset();
                mBarChartView.redraw();

                break;

            // Unlike 30000, this leaves the chart and the countdown flag as they are and hides the
            // loader with GONE.
            case 30500:
                if (getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();
                } //  Stop Countdown

                if (getView() != null) {
                    getView().findViewById(R.id.llData).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.llLoader).setVisibility(View.GONE);
                }

                break;

            case 31100:
                mLatencyView.setInfo(getResources().getString(R.string.speedtest_info_getservers_loading));
                mLatencyView.setAnimate(false);
                break;

            case 31110:
                // One bar per configured sample: a configuration of 10 samples gives 10 bars. The
                // count is set before reset so the cleared chart uses it.
                mBarChartView.setBarCount(JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getLatency().getSamples());
                log("setBarCount=" + JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getLatency().getSamples());

                mBarChartView.reset();
                mBarChartView.redraw();
                setSelectedPoolName(JaldeniaEngine.getInstance().getTest().getSpeed().getPool());
                break;

            // Resets sample tracking so the next 34100 shows its sample.
            case 34000:
                mLastSampleIndex = -1;

                mLatencyView.setAnimate(true);
                mLatencyView.setInfo(getResources().getString(R.string.speedtest_info_latency_test));
                mLatencyView.setUnit("ms");
                mLatencyView.setValue("...");
                mLatencyView.setAnimate(true);

                break;

            case 34100:
                final List<JaldeniaTestLatencySample> samples = JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getSamples();

                if (samples == null || samples.size() == 0) {
                    return;
                }

                // Only the newest sample is shown. Samples appended between two events are never
                // charted, and an empty list, an unchanged index or a null sample changes nothing.
                final int newIndex = samples.size() - 1;

                if (newIndex == mLastSampleIndex) {
                    return;
                }

                if (samples.get(newIndex) == null) {
                    return;
                }

                mLastSampleIndex = newIndex;

                // Status 1005 marks a sample that timed out
                if (samples.get(newIndex).getStatus() != 1005) {
                    // The int cast truncates, so a latency of 23.8 shows as "23".
                    mLatencyView.setValue(String.valueOf((int) samples.get(mLastSampleIndex).getLatency()));
                } else {
                    mLatencyView.setValue("timeout");
                }

                // The live value above is updated even when progress exceeds 100, but no bar is
                // added then. The sample's status goes to the chart together with its progress and
                // latency.
                if (samples.get(mLastSampleIndex).getProgress() <= 100) {
                    mBarChartView.addValue((int) samples.get(mLastSampleIndex).getProgress(), (int) samples.get(mLastSampleIndex).getLatency(), samples.get(mLastSampleIndex).getStatus());
                    mBarChartView.redraw();
                }
                break;

            // Results: average, minimum and jitter are each truncated to int and shown in ms. The
            // live view then switches to a placeholder with no unit and the loading-results text.
            case 34410:
                if (getView() != null) {
                    getView().findViewById(R.id.llLoader).setVisibility(View.GONE);
                    getView().findViewById(R.id.llData).setVisibility(View.VISIBLE);

                    ((TextView) getView().findViewById(R.id.tvAverageValue)).setText(((int) JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getAverage()) + " ms");
                    ((TextView) getView().findViewById(R.id.tvMinValue)).setText(((int) JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getMinimum()) + " ms");
                    ((TextView) getView().findViewById(R.id.tvJitterValue)).setText(((int) JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getJitter()) + " ms");
                }

                mLatencyView.setValue("...");
                mLatencyView.setUnit("");
                mLatencyView.setAnimate(false);
                mLatencyView.setInfo(getResources().getString(R.string.results_loading_results));
                break;

            // Result saved: the saved text is set before and again after the status toast.
            case 37210:
                mLatencyView.setInfo(getResources().getString(R.string.result_saved));
                mLatencyView.setAnimate(false);
                showToastStatus(JaldeniaEngine.getInstance().getLastResult().getSpeed().getStatus());
                mLatencyView.setInfo(getResources().getString(R.string.result_saved));
                break;
        }
    }

    /**
     * Set the Country Flag
     */
    public void setPoolFlagByCountryCode(String countryCode) {
        // Builds the drawable name "flag_" plus the code. The flag is hidden first, and stays
        // hidden for a null code, a missing resource (identifier 0) or any exception.
        if (getView() == null || getContext() == null)
            return;

        ImageView imgView = (ImageView) getView().findViewById(R.id.ivServerFlag);
        imgView.setVisibility(View.INVISIBLE);

        if (countryCode != null) {
            try {
                int countryResourceId = getResources().getIdentifier("flag_" + countryCode, "drawable", getContext().getPackageName());

                if (countryResourceId > 0) {
                    Drawable countryResourceDrawable = getResources().getDrawable(countryResourceId);
                    imgView.setVisibility(View.VISIBLE);
                    imgView.setImageDrawable(countryResourceDrawable);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set the Name of the Server
     */
    public void setSelectedPoolName(JaldeniaInfoPool pool) {
        // A null pool clears the name with null and hides the flag through the null country code.
        if (getView() == null)
            return;

        RobotoTextView tvServerName = (RobotoTextView) getView().findViewById(R.id.tvServerName);

        String countryCode = null;

        if (pool != null) {
            tvServerName.setText(pool.getName());
            countryCode = pool.getLocationCountry();
        } else {
            tvServerName.setText(null);
        }

        setPoolFlagByCountryCode(countryCode);
    }
}
