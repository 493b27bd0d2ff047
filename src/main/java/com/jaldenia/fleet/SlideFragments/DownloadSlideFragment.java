/*
 * Drives the download slide of a speed test: onSlideMessageEvent takes integer events and, for
 * each code it handles, updates the GL meter renderer, the meter widget, a line chart and the
 * result views. On each sample event it reads the engine's download sample list and remembers the
 * index and object of the last sample seen. It then plots the previous sample on the chart and
 * animates the meter from the previous bitrate to the newest one. Two flags carry state between
 * events: one keeps the parent's countdown from starting twice, the other keeps a delayed waiting
 * message from replacing the results text. The pool helpers fill the server header with a pool's
 * name and flag.
 */
package com.jaldenia.fleet.SlideFragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Fragments.NPGLTestSlideFragment;
import com.jaldenia.fleet.Fragments.NPTestSlideFragment;
import com.jaldenia.fleet.Fragments.TestFragment;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.Utils.StringUtils;
import com.jaldenia.fleet.View.LineChartView;
import com.jaldenia.fleet.View.RobotoTextView;
import com.jaldenia.fleet.View.widget.MeterWidget;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.engine.JaldeniaInfoPool;
import com.jaldenia.lib.engine.JaldeniaTestBitrateSample;

import java.util.List;

public class DownloadSlideFragment extends NPGLTestSlideFragment implements NPTestSlideFragment.OnSlideDisplayedListener {
    /**
     * Chart looked up in onCreateView; every event branch that uses it dereferences it directly,
     * so events are expected only after the view has been created.
     */
    private LineChartView mLineChartView;

    /**
     * Index of the last sample handled, or -1 when none has been handled since the last reset; the
     * sample event uses it both to skip repeats and to spot the first sample.
     */
    private int mLastSampleIndex = -1;

    /**
     * Sample shown in the previous update; the chart is fed this one rather than the newest, so
     * the chart stays one point behind the meter.
     */
    private JaldeniaTestBitrateSample mLastSample;

    /**
     * Set when the parent's countdown has been started, so repeated events of that code start it
     * once; cleared only by the full reset branch.
     */
    private boolean mCountDownStarted;

    /**
     * Set once the results are filled in, so that the delayed waiting text posted by the
     * end-of-download branch does not overwrite the results-loading text.
     */
    private boolean mDownloadCompleted;

    public DownloadSlideFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is discarded, and this slide's own layout is returned instead; the
        // call is kept for whatever setup the superclass does.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_slide_download, container, false);

        // Registers this slide as its own display listener.
        setOnSlideDisplayedListener(this);

        mLineChartView = (LineChartView) v.findViewById(R.id.downloadLineChart);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOffScreen() {
        super.onOffScreen();
        log("onOffScreen()");
    }

    @Override
    public void onOnScreen() {
        super.onOnScreen();
        log("onOnScreen()");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSlideMessageEvent(int e) {
        super.onSlideMessageEvent(e);

        switch (e) {
            // Full reset: stops the parent countdown, clears both flags, snaps progress and meter
            // to zero with a zero third argument, hides the widget and shows the loader. The
            // parent is cast to TestFragment, so any other parent type would throw here.
            case 30000:
                if (getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();
                } //  Stop Countdown

                mCountDownStarted = false;
                mDownloadCompleted = false;

                getGLMeterView().getRenderer().setAnimProgress(false);
                getGLMeterView().getRenderer().setAnimStartButton(false);

                getGLMeterView().getRenderer().moveProgressFromTo(0, 0, 0);
                getGLMeterView().getRenderer().moveMeterFromTo(0, 0, 0);

                getMeterWidget().hideAll();

                if (getView() != null) {
                    getView().findViewById(R.id.llData).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.llLoader).setVisibility(View.VISIBLE);
                }

                mLineChartView.reset();
                mLineChartView.redraw();
                break;

            case 30210:
                // The flag makes repeated events start the countdown only once, using the engine's
                // time before the next test, narrowed to int.
                if (getParentFragment() != null && !mCountDownStarted) {
                    mCountDownStarted = true;
                    ((TestFragment) getParentFragment()).startCountdown((int) JaldeniaEngine.getInstance().getTest().getTimeBeforeNextTest());
                }
                break;

            // Like the full reset, but the loader is hidden rather than shown, and neither flag is
            // cleared.
            case 30500:
                if (getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();
                } //  Stop Countdown

                getGLMeterView().getRenderer().setAnimProgress(false);
                getGLMeterView().getRenderer().setAnimStartButton(false);

                getGLMeterView().getRenderer().moveProgressFromTo(0, 0, 0);
                getGLMeterView().getRenderer().moveMeterFromTo(0, 0, 0);

                getMeterWidget().hideAll();

                mLineChartView.reset();
                mLineChartView.redraw();

                if (getView() != null) {
                    getView().findViewById(R.id.llData).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.llLoader).setVisibility(View.GONE);
                }

                break;

            case 32030:
                // A new connection clears the sample tracking, so the next sample event is treated
                // as the first one.
                mLastSampleIndex = -1;
                mLastSample = null;

                getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_connecting_to_server));
                getMeterWidget().setProgressVisibility(View.VISIBLE);
                // The preference value indexes Constants.STRINGS here and Constants.DIVIDERS in
                // the sample branch, so both arrays must stay aligned by unit index.
                getMeterWidget().setUnit(getResources().getString(Constants.STRINGS[Prefs.getInt(getActivity(), "Settings.BitrateUnit", AppSingleton.getInstance().getDefaultBitrateUnit())]));
                getMeterWidget().setValue("...");
                getMeterWidget().setPicto(MeterWidget.PICTO_DOWN);

                getGLMeterView().getRenderer().setAnimProgress(false);
                break;

            case 31110:
                getGLMeterView().getRenderer().setAnimProgress(false);
                setSelectedPoolName(JaldeniaEngine.getInstance().getTest().getSpeed().getPool());
                break;

            case 31100:
                getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_getservers_loading));
                getGLMeterView().getRenderer().setAnimProgress(true);
                break;

            case 32110:
                // Only before the first sample does the info text switch to downloading and the
                // indeterminate progress animation stop.
                if (mLastSampleIndex == -1) {
                    getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_downloading));
                    getGLMeterView().getRenderer().setAnimProgress(false);
                }

                final List<JaldeniaTestBitrateSample> samples = JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getSamples();

                if (samples == null || samples.size() == 0) {
                    return;
                }

                final int newIndex = samples.size() - 1;

                // The event can fire with no new sample; for example, with 3 samples and
                // mLastSampleIndex already 2, newIndex is 2 and nothing is redrawn.
                if (newIndex == mLastSampleIndex) {
                    return;
                }

                if (samples.get(newIndex) == null) {
                    return;
                }

                mLastSampleIndex = newIndex;

                log("SAMPLE(index: " + mLastSampleIndex + "| progress:" + samples.get(mLastSampleIndex).getTimeProgressIncludingSlowStart() + " | bitrate: " + samples.get(mLastSampleIndex).getBitrate() + " | slowstart: " + samples.get(mLastSampleIndex).getSlowStartPeriod() + ")");
                getMeterWidget().setProgress((int) samples.get(mLastSampleIndex).getTimeProgressIncludingSlowStart());
                // Displayed value is the raw bitrate divided by the divider for the chosen unit.
                getMeterWidget().setValue((float) ((double) samples.get(mLastSampleIndex).getBitrate() / Constants.DIVIDERS[Prefs.getInt(getActivity(), "Settings.BitrateUnit", AppSingleton.getInstance().getDefaultBitrateUnit())]));

                // For a later sample, the previous sample is plotted, and the meter and progress
                // ring animate from the previous values to the newest ones with third argument
                // 100. Samples whose progress exceeds 100 are not plotted, but they still become
                // mLastSample.
                if (mLastSample != null && mLastSample.getTimeProgressIncludingSlowStart() <= 100) {
                    mLineChartView.addValue((float) mLastSample.getTimeProgressIncludingSlowStart(), mLastSample.getBitrate(), mLastSample.getSlowStartPeriod());

                    mLineChartView.redraw();

                    getGLMeterView().getRenderer().moveMeterFromTo(mLastSample.getBitrate(), samples.get(mLastSampleIndex).getBitrate(), 100);
                    getGLMeterView().getRenderer().moveProgressFromTo((int) mLastSample.getTimeProgressIncludingSlowStart(), (int) samples.get(mLastSampleIndex).getTimeProgressIncludingSlowStart(), 100);
                }
                else if (mLastSample == null && samples.get(mLastSampleIndex).getTimeProgressIncludingSlowStart() <= 100) {
                    log("addValue(0,0,true)");
                    mLineChartView.addValue(0, 0, true);

                    mLineChartView.redraw();

                    getGLMeterView().getRenderer().moveMeterFromTo(0, (int) getJaldeniaEngine().getTest().getSpeed().getDownload().getSamples().get(mLastSampleIndex).getBitrate(), 100);
                    getGLMeterView().getRenderer().moveProgressFromTo(0, (int) getJaldeniaEngine().getTest().getSpeed().getDownload().getSamples().get(mLastSampleIndex).getTimeProgressIncludingSlowStart(), 100);
                }

                // Updated even when nothing was plotted, so the next event animates from this
                // sample.
                mLastSample = samples.get(mLastSampleIndex);

                break;

            case 32400:
                // Because the chart lags by one sample, the last pending sample is plotted here
                // before the meter falls back to zero with third argument 500.
                if (mLastSample != null) {
                    mLineChartView.addValue((float) mLastSample.getTimeProgressIncludingSlowStart(), mLastSample.getBitrate(), mLastSample.getSlowStartPeriod());

                    mLineChartView.redraw();

                    getGLMeterView().getRenderer().moveMeterFromTo(mLastSample.getBitrate(), 0, 500);
                }

                getMeterWidget().setProgress(100);
                getGLMeterView().getRenderer().moveProgressFromTo(100, 0, 500);

                getMeterWidget().setValue("");
                getMeterWidget().hideAll();

                if (getView() != null) {
                    // The 500 delay matches the fall-back animation; showWaitingForClose checks
                    // the completion flag, so if results arrive first the waiting text is skipped.
                    getView().postDelayed(() -> showWaitingForClose(), 500);
                }

                break;

            case 32410:
                if (getView() != null) {
                    // Swaps the loader for the data panel and fills in three engine figures: the
                    // average excluding slow start, the average including it, and the peak.
                    getView().findViewById(R.id.llLoader).setVisibility(View.GONE);
                    getView().findViewById(R.id.llData).setVisibility(View.VISIBLE);

                    ((TextView) getView().findViewById(R.id.tvAverageValue)).setText(StringUtils.autoFormatBitrateWithUnit(getActivity(), JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getAverageExcludingSlowStart()));
                    ((TextView) getView().findViewById(R.id.tvAverageInclSlowStartValue)).setText(StringUtils.autoFormatBitrateWithUnit(getActivity(), JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getAverageIncludingSlowStart()));
                    ((TextView) getView().findViewById(R.id.tvPeakValue)).setText(StringUtils.autoFormatBitrateWithUnit(getActivity(), JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getPeak()));
                }

                // The activity is cast to MainPagerActivity, so this slide must be hosted by that
                // activity.
                if (getActivity() != null) {
                    ((MainPagerActivity) getActivity()).updateDataIndicator();
                }

                // Set before the runnable is posted below, so a pending showWaitingForClose that
                // runs later sees it and does nothing.
                mDownloadCompleted = true;

                if (getView() != null) {
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be detached during the 50 delay, and getResources
                            // would then fail.
                            if (!isAdded())
                                return;
                            getGLMeterView().getRenderer().setAnimProgress(true);
                            getMeterWidget().setInfo(getResources().getString(R.string.results_loading_results));
                        }
                    }, 50);
                }

                break;

            case 37210:
                // Snaps progress to 0 with a zero third argument, shows the saved message, and
                // reports the status of the engine's last result.
                getGLMeterView().getRenderer().setAnimProgress(false);
                getMeterWidget().setProgress(0);
                getGLMeterView().getRenderer().moveProgressFromTo(100, 0, 0);
                getMeterWidget().setInfo(getResources().getString(R.string.result_saved));
                showToastStatus(JaldeniaEngine.getInstance().getLastResult().getSpeed().getStatus());
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the waiting-for-close text unless the results have already been shown or the slide
     * is no longer attached.
     */
    private void showWaitingForClose() {
        // Runs from a posted callback, so both the completion flag and attachment are rechecked at
        // run time.
        if (!mDownloadCompleted && isAdded()) {
            getGLMeterView().getRenderer().setAnimProgress(true);
            getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_waiting_for_close));
        }
    }

    /**
     * Set the Country Flag
     */
    public void setPoolFlagByCountryCode(String countryCode) {
        // Without a view or context there is nothing to update, so the call returns quietly.
        if (getView() == null || getContext() == null)
            return;

        ImageView imgView = (ImageView) getView().findViewById(R.id.ivServerFlag);
        // Hidden first, so a flag from an earlier pool does not stay visible when the new code is
        // null or has no matching drawable.
        imgView.setVisibility(View.INVISIBLE);

        if (countryCode != null) {
            try {
                // Looks up a drawable named "flag_" followed by the code as given; getIdentifier
                // returns 0 when no resource matches, which leaves the flag hidden.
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
     * Set the Name of the Server and set the Flag of it
     */
    public void setSelectedPoolName(JaldeniaInfoPool pool) {
        // Returns with nothing changed when the view has not been created yet.
        if (getView() == null)
            return;

        RobotoTextView tvServerName = (RobotoTextView) getView().findViewById(R.id.tvServerName);

        String countryCode = null;

        // A null pool clears the name and passes a null code, which hides the flag.
        if (pool != null) {
            tvServerName.setText(pool.getName());
            countryCode = pool.getLocationCountry();
        }
        else {
            tvServerName.setText("");
        }

        setPoolFlagByCountryCode(countryCode);
    }

}
