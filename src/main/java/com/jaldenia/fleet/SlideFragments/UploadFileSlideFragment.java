/*
 * Drives an upload speed-test slide: onSlideMessageEvent gets integer event codes from the test
 * engine and, per code, updates a GL meter renderer, a MeterWidget, a LineChartView and result
 * text views. The fields carry state between events. mLastSampleIndex and mLastSample let each
 * sample event draw only the newest sample and animate from the previous one. mCountDownStarted
 * keeps the parent countdown from restarting, and mUploadCompleted decides whether the
 * waiting-for-close message may still appear. Work that must wait is posted to the fragment's view
 * with a delay, and the server name and flag are filled in through setSelectedPoolName and
 * setPoolFlagByCountryCode.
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

/**
 * The parent fragment, when present, is cast to TestFragment, and the activity to
 * MainPagerActivity, without type checks, so this slide only works inside those hosts.
 */
public class UploadFileSlideFragment extends NPGLTestSlideFragment implements NPTestSlideFragment.OnSlideDisplayedListener {

    /**
     * Set when the parent countdown has been started for the current run, so repeated 30210 events
     * start it only once; only the 30000 reset clears it.
     */
    private boolean         mCountDownStarted;
    /**
     * Set by the 33410 result event; while true, updateWaitingForClose does nothing, so a
     * waiting-for-close call still pending from 33400 cannot overwrite the results state.
     */
    private boolean         mUploadCompleted;
    /**
     * Previous sample handled, used as the start point of the next meter and progress animation;
     * null until the first sample after 33030.
     */
    private JaldeniaTestBitrateSample mLastSample;
    private LineChartView   mLineChartView;
    /**
     * Index of the newest sample already handled; -1 after 33030 means none yet, which also makes
     * the next sample event show the uploading text.
     */
    private int             mLastSampleIndex;

    /**
     * Static entry used by the delayed Runnable in the 33400 case; the fragment argument must not
     * be null, since it is dereferenced directly.
     */
    public static void showWaitingForClose(UploadFileSlideFragment fragment){
        fragment.updateWaitingForClose();
    }

    /**
     * Starts the progress animation and shows the waiting-for-close text only while the upload has
     * not yet reported completion.
     */
    private void updateWaitingForClose() {
        if(!mUploadCompleted){
            getGLMeterView().getRenderer().setAnimProgress(true);
            getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_waiting_for_close));
        }
    }

    public UploadFileSlideFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base class is ignored; the inflated upload layout is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_slide_upload_file, container, false);
        setOnSlideDisplayedListener(this);
        mLineChartView = (LineChartView) view.findViewById(R.id.downloadLineChart);
        mLineChartView.setFit(true);
        return view;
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

    /**
     * Only getView() results are null-checked; the renderer, widget and chart are used directly,
     * so events must arrive after onCreateView has set mLineChartView.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onSlideMessageEvent(int actionId) {
        super.onSlideMessageEvent(actionId);

        // actionId is an event code sent by the test engine
        switch (actionId) {

            // Full reset for a new run: stops the parent countdown, clears both flags, zeroes
            // meter and progress with a duration of 0, hides the widget, clears the chart and
            // shows the loader in place of the data panel.
            case 30000:
                if(getParentFragment() != null){
                    ((TestFragment)getParentFragment()).stopCountdown();
                }
                mCountDownStarted   = false;
                mUploadCompleted    = false;

                getGLMeterView().getRenderer().setAnimProgress(false);
                getGLMeterView().getRenderer().setAnimStartButton(false);
                getGLMeterView().getRenderer().moveProgressFromTo(0,0,0);
                getGLMeterView().getRenderer().moveMeterFromTo(0,0,0);

                getMeterWidget().hideAll();

                if(getView() != null) {
                    getView().findViewById(R.id.llData).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.llLoader).setVisibility(View.VISIBLE);
                }
                mLineChartView.reset();
                mLineChartView.redraw();

                break;

            // The countdown length is the engine's time before the next test, cast to int; the
            // flag makes repeats of this event no-ops until the next 30000 reset.
            case 30210:
                if(getParentFragment() != null){
                    if(!mCountDownStarted){
                        mCountDownStarted = true;
                        ((TestFragment)getParentFragment()).startCountdown((int) JaldeniaEngine.getInstance().getTest().getTimeBeforeNextTest());
                    }
                }
                break;

            // Both codes share one handler; it resets like 30000, but hides the loader with GONE
            // and leaves both flags unchanged.
            case 30500:
            case 37220:
                if(getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();
                }
                getGLMeterView().getRenderer().setAnimProgress(false);
                getGLMeterView().getRenderer().setAnimStartButton(false);
                getGLMeterView().getRenderer().moveProgressFromTo(0,0,0);
                getGLMeterView().getRenderer().moveMeterFromTo(0,0,0);
                getMeterWidget().hideAll();

                mLineChartView.reset();
                mLineChartView.redraw();

                if(getView() != null) {
                    getView().findViewById(R.id.llData).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.llLoader).setVisibility(View.GONE);
                }
                break;

            case 31100: {
                getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_getservers_loading));
                getGLMeterView().getRenderer().setAnimProgress(true);
                break;
            }

            // The 200 ms delay defers reading the pool and upload config; the Runnable rechecks
            // getView() because the view may be gone by then. A file type of bin is shown as .bin.
            case 31110: {
                getGLMeterView().getRenderer().setAnimProgress(false);
                if (getView() != null) {
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UploadFileSlideFragment.this.setSelectedPoolName(JaldeniaEngine.getInstance().getTest().getSpeed().getPool());
                            if (UploadFileSlideFragment.this.getView() != null) {
                                ((TextView) UploadFileSlideFragment.this.getView().findViewById(R.id.tvFileType)).setText("." + JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getUpload().getFileType());
                                ((TextView) UploadFileSlideFragment.this.getView().findViewById(R.id.tvFileSize)).setText(StringUtils.autoFormatDataUseWithUnit(getContext(), JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getUpload().getFileSize(), true));
                            }
                        }
                    }, 200);
                }
                break;
            }

            case 33000: {
                getGLMeterView().getRenderer().setAnimProgress(true);
                getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_generating_data));
                break;
            }

            case 33030: {
                getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_connecting_to_server));
                getMeterWidget().setProgressVisibility(View.VISIBLE);
                getMeterWidget().setProgress(0);
                // The unit label here and the value in the sample handler both index Constants
                // arrays with the Settings.BitrateUnit preference, so the stored index must be
                // valid for both STRINGS and DIVIDERS.
                getMeterWidget().setUnit(getResources().getString(Constants.STRINGS[Prefs.getInt(getActivity(), "Settings.BitrateUnit", AppSingleton.getInstance().getDefaultBitrateUnit())]));
                getMeterWidget().setValue("...");
                getMeterWidget().setPicto(MeterWidget.PICTO_UP);
                // Clearing the index and the last sample makes the next sample event treat its
                // sample as the first one.
                mLastSampleIndex = -1;
                getGLMeterView().getRenderer().setAnimProgress(false);
                mLastSample = null;
                break;
            }

            case 33110: {

                if(mLastSampleIndex == -1){
                    getMeterWidget().setInfo(getResources().getString(R.string.speedtest_info_uploading));
                    getGLMeterView().getRenderer().setAnimProgress(false);
                }

                List<JaldeniaTestBitrateSample> samples = JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getSamples();

                if (samples == null) {
                    break;
                }

                int sampleCount = samples.size();
                if (sampleCount == 0) {
                    break;
                }

                // Only the newest sample is shown. With 5 samples, index 4 is handled once; a
                // repeat event while the list still holds 5 samples stops here.
                int tempIndex = sampleCount - 1;
                if (tempIndex == mLastSampleIndex) {
                    break;
                }

                // A null newest sample is skipped without advancing mLastSampleIndex, so the same
                // index is tried again on the next event.
                if (samples.get(tempIndex) == null) {
                    break;
                }

                mLastSampleIndex = tempIndex;

                log("SAMPLE(index: " + mLastSampleIndex + "| progress:" + samples.get(mLastSampleIndex).getTimeProgressIncludingSlowStart() + " | bitrate: " + samples.get(mLastSampleIndex).getBitrate() + " | slowstart: " + samples.get(mLastSampleIndex).getSlowStartPeriod() + ")");

                // Progress is the larger of time and size progress, truncated to int; time 42.7
                // and size 38.0 give 42.
                int newProgress = (int)Math.max(samples.get(mLastSampleIndex).getTimeProgressIncludingSlowStart(), samples.get(mLastSampleIndex).getSizeProgressIncludingSlowStart());
                int oldProgress = 0;
                if (mLastSample != null) {
                    oldProgress = (int) Math.max(mLastSample.getTimeProgressIncludingSlowStart(), mLastSample.getSizeProgressIncludingSlowStart());
                }
                getMeterWidget().setProgress(newProgress);
                // The shown value is the bitrate divided by the divider for the chosen unit; a
                // bitrate of 25000000 and a divider of 1000000 give 25.0.
                getMeterWidget().setValue((float) ((double) samples.get(mLastSampleIndex).getBitrate() / Constants.DIVIDERS[Prefs.getInt(getActivity(), "Settings.BitrateUnit", AppSingleton.getInstance().getDefaultBitrateUnit())]));

                // The chart plots the previous sample, not the new one, so each point lands one
                // event late. Once that sample's time progress passes 100, nothing is plotted or
                // animated, though the widget above is still updated.
                if ((mLastSample != null) && mLastSample.getTimeProgressIncludingSlowStart() <= 100) {

                    log("addValue(" + mLastSample.getTimeProgressIncludingSlowStart() + "," + mLastSample.getBitrate() + "," + mLastSample.getSlowStartPeriod() + ")  " + mLastSample.getTimeProgressIncludingSlowStart() + " " + mLastSample.getSlowStartPeriod());
                    mLineChartView.addValue((float) mLastSample.getTimeProgressIncludingSlowStart(), mLastSample.getBitrate(), mLastSample.getSlowStartPeriod());
                    mLineChartView.redraw();

                    getGLMeterView().getRenderer().moveMeterFromTo(mLastSample.getBitrate(), samples.get(mLastSampleIndex).getBitrate(), 100);
                    getGLMeterView().getRenderer().moveProgressFromTo(oldProgress, newProgress, 100);
                } else if ((mLastSample == null) && samples.get(mLastSampleIndex).getTimeProgressIncludingSlowStart() <= 100){
                    mLineChartView.addValue(0, 0, true);
                    mLineChartView.redraw();
                    getGLMeterView().getRenderer().moveMeterFromTo(0, samples.get(mLastSampleIndex).getBitrate(), 100);
                    getGLMeterView().getRenderer().moveProgressFromTo(0, newProgress, 100);
                }

                // Stored even when nothing was plotted, so the next event animates from this
                // sample.
                mLastSample = samples.get(mLastSampleIndex);

                break;
            }

            case 33400: {

                // Adds the last held sample, which the sample handler would only have plotted on a
                // following event, then drops the meter to zero over 500 ms.
                if(mLastSample != null) {
                    mLineChartView.addValue((int) mLastSample.getTimeProgressIncludingSlowStart(), mLastSample.getBitrate(), mLastSample.getSlowStartPeriod());
                    mLineChartView.redraw();
                    getGLMeterView().getRenderer().moveMeterFromTo(mLastSample.getBitrate(), 0, 500);
                }
                getMeterWidget().setProgress(100);
                getGLMeterView().getRenderer().moveProgressFromTo(100, 0, 500);
                getMeterWidget().setValue("");
                getMeterWidget().hideAll();
                // After the 500 ms animation the waiting message appears, unless 33410 has already
                // set mUploadCompleted by then.
                if (getView() != null) {
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showWaitingForClose(UploadFileSlideFragment.this);
                        }
                    }, 500);
                }
                break;
            }

            case 33410: {

                // Swaps the loader for the data panel and fills in the averages excluding and
                // including slow start and the peak, each formatted with a unit by StringUtils.
                if (getView() != null) {

                    getView().findViewById(R.id.llLoader).setVisibility(View.GONE);
                    getView().findViewById(R.id.llData).setVisibility(View.VISIBLE);

                    ((TextView) getView().findViewById(R.id.tvAverageValue)).setText(StringUtils.autoFormatBitrateWithUnit(getActivity(), JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getAverageExcludingSlowStart()));
                    ((TextView) getView().findViewById(R.id.tvAverageInclSlowStartValue)).setText(StringUtils.autoFormatBitrateWithUnit(getActivity(), JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getAverageIncludingSlowStart()));
                    ((TextView) getView().findViewById(R.id.tvPeakValue)).setText(StringUtils.autoFormatBitrateWithUnit(getActivity(), JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getPeak()));
                }
                if (getActivity() != null) {
                    ((MainPagerActivity) getActivity()).updateDataIndicator();
                }

                // The pending waiting-for-close call checks this flag when it runs, so setting it
                // here turns that call into a no-op.
                mUploadCompleted = true;

                if (getView() != null) {
                    // After 50 ms the meter switches to the loading-results state, with the
                    // progress animation running.
                    getView().postDelayed(new Runnable() {@Override public void run() {
                        getGLMeterView().getRenderer().setAnimProgress(true);
                        getMeterWidget().setInfo(getResources().getString(R.string.results_loading_results));
                    }}, 50);
                }

                break;
            }

            // Progress snaps from 100 to 0 with a duration of 0, the info shows the saved text,
            // and a toast reports the status of the engine's last result.
            case 37210: {
                getGLMeterView().getRenderer().setAnimProgress(false);
                getMeterWidget().setProgress(0);
                getGLMeterView().getRenderer().moveProgressFromTo(100, 0, 0);
                getMeterWidget().setInfo(getResources().getString(R.string.result_saved));
                showToastStatus(JaldeniaEngine.getInstance().getLastResult().getSpeed().getStatus());
                break;
            }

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
     * Does nothing until both view and context exist. The flag is hidden first and shown only when
     * a drawable named flag_ plus the code exists; code de looks up flag_de. getIdentifier returns
     * 0 when nothing matches, so the flag stays hidden, as it does for a null code or any
     * exception.
     */
    public void setPoolFlagByCountryCode(String poolCountryCode) {
        if(getView() != null && getContext() != null){
            // Load server flag if available
            ImageView flagIV = (ImageView) getView().findViewById(R.id.ivServerFlag);
            flagIV.setVisibility(View.INVISIBLE);
            if(poolCountryCode != null){
                try {
                    int resId = getResources().getIdentifier("flag_" + poolCountryCode, "drawable", getContext().getPackageName()); // Look up the flag drawable by name
                    if (resId > 0) {
                        Drawable drawable = getResources().getDrawable(resId);
                        flagIV.setVisibility(View.VISIBLE);
                        flagIV.setImageDrawable(drawable);
                    }
                }catch(Exception ignore){
                }
            }
        }
    }

    /**
     * Shows the pool name, or clears it when pool is null, then passes the pool's country, null
     * when there is no pool, to the flag lookup, which keeps the flag hidden for null.
     */
    public void setSelectedPoolName(JaldeniaInfoPool pool) {
        if(getView() != null) {

            // Set the server name if available
            RobotoTextView serverTV = (RobotoTextView) getView().findViewById(R.id.tvServerName);
            String country          = null;

            if(pool != null){
                serverTV.setText(pool.getName());
                country = pool.getLocationCountry();
            } else {
                serverTV.setText(null);
            }
            setPoolFlagByCountryCode(country);
        }
    }
}
