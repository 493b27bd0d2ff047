/*
 * Shows the progress of a browse test as one slide of the test screen. Events arrive as numeric
 * codes in onSlideMessageEvent, and each code updates the views from state read off the
 * JaldeniaEngine singleton. Event 35010 builds one placeholder row per configured URL and starts a
 * timeout bar. Events 35400 and 35420 then mark and fill those rows in order, tracked by
 * mLastSampleIndex, so the rows must exist before samples are reported. Other codes start or stop
 * the parent TestFragment's countdown, hand the page container to the engine, and set the status
 * text.
 */
package com.jaldenia.fleet.SlideFragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaldenia.fleet.Fragments.NPTestSlideFragment;
import com.jaldenia.fleet.Fragments.TestFragment;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.Utils.CountDownRunnable;
import com.jaldenia.fleet.View.LoaderView;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.engine.JaldeniaTestBrowseSample;

import java.util.List;
import java.util.Locale;

public class BrowseSlideFragment extends NPTestSlideFragment implements NPTestSlideFragment.OnSlideDisplayedListener {

    private LinearLayout mLLWebView;
    private LinearLayout mLlUrlsLayout;
    private ProgressBar mProgressBar;
    private ProgressBar mProgressBarTimeout;

    private LoaderView mIvBrowsingLoader;
    private TextView mTvInfo;

    /**
     * Index of the last row filled from a sample; -1 means none yet. Event 35420 always fills the
     * row right after this one.
     */
    private int mLastSampleIndex = -1;

    /**
     * Stops repeated 30210 events from restarting the parent countdown; event 30000 clears it.
     */
    private boolean mCountDownStarted;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. It drives the countdown of the timeout bar.
     */
    private Handler mTimeoutCountDownHandler = new Handler();
    /**
     * Total timeout read from the browse config at 35010; the timeout bar's percentage divides by
     * it.
     */
    private long mGlobalTimeout;
    private RelativeLayout mWebViewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class's view is thrown away and this layout is returned instead. The fragment
        // registers itself to get the onOnScreen and onOffScreen calls.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_slide_browse, container, false);
        setOnSlideDisplayedListener(this);
        mLlUrlsLayout = (LinearLayout) rootView.findViewById(R.id.llUrlsLayout);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.browseProgressBar);
        mProgressBarTimeout = (ProgressBar) rootView.findViewById(R.id.browseProgressBarTimeout);

        mIvBrowsingLoader = (LoaderView) rootView.findViewById(R.id.ivBrowsingLoader);
        mTvInfo = (TextView) rootView.findViewById(R.id.tvBrowsingInfo);
        mLLWebView = (LinearLayout) rootView.findViewById(R.id.llWebView);
        mWebViewContainer = (RelativeLayout) rootView.findViewById(R.id.browseWebViewContainer);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so none of them update the bars after the fragment is
        // destroyed.
        mTimeoutCountDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onOffScreen() {
        log("onOffScreen()");
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public void onOnScreen() {
        log("onOnScreen()");
        getView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSlideMessageEvent(int what) {
        super.onSlideMessageEvent(what);
        View view = getView();
        switch (what) {
            case 30000:
                // Gives the engine the layout container meant for the browse view.
                JaldeniaEngine.getInstance().setBrowseViewContainer(mWebViewContainer);
                if (getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();

                }
                // Cleared so that the next 30210 event starts the countdown again.
                mCountDownStarted = false;
                break;

            case 30210:
                if (getParentFragment() != null && !mCountDownStarted) {
                    // The flag is set before starting so later 30210 events skip this block. The
                    // time before the next test is cast to int for startCountdown.
                    mCountDownStarted = true;
                    ((TestFragment) getParentFragment()).startCountdown((int) JaldeniaEngine.getInstance().getTest().getTimeBeforeNextTest());

                }

                break;

            case 30500:
                if (getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();

                }
                mLLWebView.setVisibility(View.GONE);

                break;

            case 35000:
                mLLWebView.setVisibility(View.VISIBLE);
                // The loader and info text change only while the view exists, but both bars are
                // reset in every case.
                if (view != null) {
                    mIvBrowsingLoader.setVisibility(View.VISIBLE);
                    mTvInfo.setText(getResources().getString(R.string.speedtest_info_connecting_to_server));
                }
                mProgressBar.setProgress(0);
                mProgressBarTimeout.setProgress(0);

                break;

            case 35010:
                if (getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();

                }
                // Rows are rebuilt from scratch, so a new run does not append to the rows of the
                // previous test. Each URL gets "-" placeholders until its sample arrives.
                mLlUrlsLayout.removeAllViews();
                for (int i = 0; i < JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getUrls().size(); i++) {
                    LinearLayout llUrlRow = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_infotable_browsing_row, mLlUrlsLayout, false);

                    ((TextView) llUrlRow.findViewById(R.id.tvUrl)).setText(
                            JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getUrls().get(i));
                    ((TextView) llUrlRow.findViewById(R.id.tvLoadingTime)).setText("-");
                    ((TextView) llUrlRow.findViewById(R.id.tvWeight)).setText("-");
                    ((TextView) llUrlRow.findViewById(R.id.tvPerformanceRate)).setText("-");

                    mLlUrlsLayout.addView(llUrlRow);
                }
                mLastSampleIndex = -1;
                mLLWebView.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(0);
                mProgressBarTimeout.setProgress(0);
                mGlobalTimeout = JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getGlobalTimeout();

                // Stops any earlier countdown first, so two countdowns never update the timeout
                // bar at once.
                mTimeoutCountDownHandler.removeCallbacksAndMessages(null);
                mTimeoutCountDownHandler.post(new CountDownRunnable(mTimeoutCountDownHandler, mGlobalTimeout, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows the percentage of the timeout that has elapsed: with 30000 ms in
                        // total and 12000 ms left, (30000 - 12000) / 30000 * 100 = 60.
                        mProgressBarTimeout.setProgress((int) (((double) (mGlobalTimeout - millisUntilFinished) / (double) mGlobalTimeout * 100)));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onStart(long millisUntilFinished) {
                        mProgressBarTimeout.setProgress((int) (((double) (mGlobalTimeout - millisUntilFinished) / (double) mGlobalTimeout * 100)));
                    }
                });

                break;

            case 35400:
                // Shows the loader and the URL of the row after the last filled one. The bound
                // check skips this once every row is filled.
                if ((mLastSampleIndex + 1) < mLlUrlsLayout.getChildCount()) {
                    ((LoaderView) mLlUrlsLayout.getChildAt(mLastSampleIndex + 1).findViewById(R.id.ivLoader)).setVisibility(View.VISIBLE);
                    mTvInfo.setText(JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getUrls().get(mLastSampleIndex + 1));
                }
                break;

            case 35420:
                List<JaldeniaTestBrowseSample> samplesList = JaldeniaEngine.getInstance().getTest().getBrowse().getSamples();
                if (samplesList != null && samplesList.size() != 0) {
                    // If the last index of the sample list equals mLastSampleIndex, there is
                    // nothing new, so the event is ignored.
                    if (samplesList.size() - 1 == mLastSampleIndex) {
                        return;
                    }
                    // Only one row is filled per event, the row after mLastSampleIndex, even when
                    // several samples are new. There must be at least as many rows as samples, or
                    // getChildAt returns null here.
                    int currentRow = mLastSampleIndex + 1;
                    ((LoaderView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.ivLoader)).setVisibility(View.INVISIBLE);
                    // Overall progress counts filled rows: filling row index 2 of 5 rows gives (2
                    // + 1) / 5 * 100 = 60.
                    mProgressBar.setProgress((int) (((float) (currentRow + 1) / (float) mLlUrlsLayout.getChildCount()) * 100f));
                    int status = JaldeniaEngine.getInstance().getTest().getBrowse().getSamples().get(currentRow).getStatus();
                    switch (status) {
                        // Statuses for which loading time and weight are shown
                        case 1001:
                        case 1005:
                        case 1003:
                        case 1011:


                            ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvLoadingTime)).setText(String.format(Locale.ENGLISH, "%.2f", JaldeniaEngine.getInstance().getTest().getBrowse().getSamples().get(currentRow).getLoadingTime() / 1000.0d) + " s");
                            ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvWeight)).setText(JaldeniaEngine.getInstance().getTest().getBrowse().getSamples().get(currentRow).getBytesTransferred() / 1024 + " " + getResources().getString(R.string.unit_kio));

                            // The loading time and weight set just above come from milliseconds
                            // and bytes. For example, 1534 ms shows as "1.53 s", and 5000 bytes
                            // shows as 4 after integer division by 1024. Only status 1001 then
                            // gets a numeric rate; statuses 1005, 1011 and 1003 get status texts.
                            if (status == 1001) {
                                ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvPerformanceRate)).setText(String.format(Locale.ENGLISH, "%.2f", JaldeniaEngine.getInstance().getTest().getBrowse().getSamples().get(currentRow).getPerformanceRate()) + "%");
                            }

                            if (status == 1005 || status == 1011) {
                                ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvPerformanceRate)).setText(getResources().getString(R.string.testui_v2_status_timeout));
                            }
                            if (status == 1003) {
                                ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvPerformanceRate)).setText(getResources().getString(R.string.testui_v2_status_error));
                            }
                            break;
                        // Statuses 1010, 1002 and 1008 keep "-" for time and weight and show only
                        // a status text. Any status not listed leaves the row's placeholders
                        // unchanged.
                        case 1010:

                            ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvLoadingTime)).setText("-");
                            ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvWeight)).setText("-");

                            if (status == 1010) {
                                ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvPerformanceRate)).setText(getResources().getString(R.string.testui_v2_status_aborted));

                            }

                            break;


                        case 1002:

                            ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvLoadingTime)).setText("-");
                            ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvWeight)).setText("-");

                            if (status == 1002) {
                                ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvPerformanceRate)).setText(getResources().getString(R.string.testui_v2_status_cancelled));

                            }

                            break;

                        case 1008:

                            ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvLoadingTime)).setText("-");
                            ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvWeight)).setText("-");

                            if (status == 1008) {
                                ((TextView) mLlUrlsLayout.getChildAt(currentRow).findViewById(R.id.tvPerformanceRate)).setText(getResources().getString(R.string.testui_v2_status_skip));

                            }

                            break;
                    }

                    // The row list's parent must be a ScrollView. Scrolling to the row's top minus
                    // its own height leaves one row height of space above the row just filled.
                    if (view != null) {
                        ((ScrollView) mLlUrlsLayout.getParent()).smoothScrollTo((int) mLlUrlsLayout.getChildAt(currentRow).getX(), (int) mLlUrlsLayout.getChildAt(currentRow).getY() - mLlUrlsLayout.getChildAt(currentRow).getHeight());
                    }

                    // Advanced only after the row is filled, so the next 35420 event moves on to
                    // the following row.
                    mLastSampleIndex = currentRow;
                }
                break;

            case 35430:
                // The wait is shown in whole seconds by integer division; for example, 2500 ms
                // shows as "2".
                mTvInfo.setText(getResources().getString(R.string.browsetest_waiting_for_next_url, String.valueOf(JaldeniaEngine.getInstance().getTest().getBrowse().getTimeBeforeNextUrl() / 1000)));
                break;

            case 35510:
                mProgressBar.setProgress(100);
                mTvInfo.setText(getResources().getString(R.string.results_loading_results));
                // The timeout countdown stops once results are loading, and its bar is cleared.
                mTimeoutCountDownHandler.removeCallbacksAndMessages(null);
                mProgressBarTimeout.setProgress(0);
                break;

            case 37210:
                if (getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();
                }
                // The toast takes the browse status from the engine's last result.
                showToastStatus(JaldeniaEngine.getInstance().getLastResult().getBrowse().getStatus());
                mTvInfo.setText(getResources().getString(R.string.result_saved));

                break;
        }
        // Only these two events hide the main loader
        switch (what) {
            case 30000:
            case 37210:
                mIvBrowsingLoader.setVisibility(View.INVISIBLE);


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
}
