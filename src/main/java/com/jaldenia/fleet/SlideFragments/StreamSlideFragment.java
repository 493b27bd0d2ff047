/*
 * Drives the streaming-test slide's screen from numeric engine messages delivered to
 * onSlideMessageEvent, changing the status text, the loader, three progress bars and a results
 * table with one column per configured resolution. Message 36010 rebuilds the columns and resets
 * mCurrentQualityIndex to zero. Messages 36400 and 36410 read the resolution at that index, and
 * 36420 fills the current column through showResultForCurrentQuality and then advances the index.
 * Samples are thus expected in the same order as the configured resolutions. The parent
 * TestFragment's countdown is started once per 30210 run, and the flag is cleared again by 30000.
 */
package com.jaldenia.fleet.SlideFragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldenia.fleet.Fragments.NPTestSlideFragment;
import com.jaldenia.fleet.Fragments.TestFragment;
import com.jaldenia.fleet.R;
import com.jaldenia.fleet.View.LoaderView;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.engine.JaldeniaTestStreamSample;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as its own slide-displayed listener in onCreateView, so onOnScreen and
 * onOffScreen are called on this instance.
 */
public class StreamSlideFragment extends NPTestSlideFragment implements NPTestSlideFragment.OnSlideDisplayedListener {

    /**
     * Handed to the engine as the stream view container on message 30000, and resized to a 16:9
     * box once its width is known.
     */
    private LinearLayout mStreamVideoLL;
    private LoaderView mIvStreamingLoader;
    private TextView mTvInfo;
    private ProgressBar mProgressBar;
    private ProgressBar mPlayingProgressBar;
    private ProgressBar mLoadingProgressBar;
    private LinearLayout mContainerLL;

    /**
     * Resolutions in lines, taken from the test config on message 36010; it stays null before
     * that, so cases 36210, 36400 and 36410 rely on 36010 arriving first.
     */
    private List<Integer> mQualitiesToPlay;
    /**
     * One shared position into mQualitiesToPlay, mColsLayouts and the engine's sample list; only
     * 36420 advances it and only 36010 resets it.
     */
    private int mCurrentQualityIndex = 0;
    /**
     * Holds the inflated result columns in the same order as mQualitiesToPlay, so an index picks
     * the matching column.
     */
    private ArrayList<LinearLayout> mColsLayouts = new ArrayList<>();

    /**
     * Stops repeated 30210 messages from restarting the parent countdown.
     */
    private boolean mCountDownStarted;

    /**
     * Static accessor used by the layout Runnable in onCreateView to reach the video container.
     */
    public static LinearLayout getStreamVideoLL(StreamSlideFragment fragment) {
        return fragment.mStreamVideoLL;
    }

    /**
     * Fills the current column from the sample at mCurrentQualityIndex; when the sample's status
     * matches one of the listed codes, the rate cell shows that status string and the other three
     * cells show dashes.
     */
    private void showResultForCurrentQuality() {
        JaldeniaTestStreamSample sample = JaldeniaEngine.getInstance().getTest().getStream().getSamples().get(mCurrentQualityIndex);

        String statusText = null;
        if (sample.getStatus() == 1008) {
            statusText = getResources().getString(R.string.testui_v2_status_skip);
        } else if (sample.getStatus() == 1005) {
            statusText = getResources().getString(R.string.testui_v2_status_timeout);
        } else if (sample.getStatus() == 1003) {
            statusText = getResources().getString(R.string.testui_v2_status_error);
        } else if (sample.getStatus() == 1002) {
            statusText = getResources().getString(R.string.testui_v2_status_cancelled);
        } else if (sample.getStatus() == 1010) {
            statusText = getResources().getString(R.string.testui_v2_status_aborted);
        }

        // Times are divided as doubles, so 2350 ms becomes "2.35 s"; zero or negative values show
        // "-".
        String loadingTime = sample.getLoadingTime() > 0L ? sample.getLoadingTime() / 1000.0 + " s" : "-";
        String bufferingTime = sample.getBufferingTime() > 0L ? sample.getBufferingTime() / 1000.0 + " s" : "-";
        String dataUsed;
        // Integer division by 1024 drops the remainder, so 5000 bytes shows as 4 plus the unit
        // string; with no bytes but a positive rate the cell shows "?" instead of "-".
        if (sample.getBytesTransferred() > 0L) {
            dataUsed = sample.getBytesTransferred() / 1024L + " " + getResources().getString(R.string.unit_kio);
        } else {
            dataUsed = sample.getPerformanceRate() > 0.0 ? "?" : "-";
        }
        // Locale.ENGLISH keeps a dot as the decimal mark whatever the device locale, so 87.456
        // becomes "87.46 %".
        String performanceRate = sample.getPerformanceRate() > 0.0
                ? String.format(Locale.ENGLISH, "%.2f", sample.getPerformanceRate()).concat(" %") : "-";

        // The column is looked up with the same index as the sample, so mColsLayouts must already
        // hold an entry for it, as built in 36010.
        LinearLayout currentCol = mColsLayouts.get(mCurrentQualityIndex);
        if (statusText != null) {
            ((TextView)currentCol.findViewById(R.id.tvPerformanceRate)).setText(statusText);
            ((TextView)currentCol.findViewById(R.id.tvLoadingTime)).setText("-");
            ((TextView)currentCol.findViewById(R.id.tvRebufferingTime)).setText("-");
            ((TextView)currentCol.findViewById(R.id.tvDataUsed)).setText("-");
        } else {
            ((TextView)currentCol.findViewById(R.id.tvPerformanceRate)).setText(performanceRate);
            ((TextView)currentCol.findViewById(R.id.tvLoadingTime)).setText(loadingTime);
            ((TextView)currentCol.findViewById(R.id.tvRebufferingTime)).setText(bufferingTime);
            ((TextView)currentCol.findViewById(R.id.tvDataUsed)).setText(dataUsed);
        }

        // Scroll the results table so the current resolution column is visible
        if (getView() != null) {
            ((HorizontalScrollView) getView().findViewById(R.id.llResolutionsLayout).getParent())
                    .smoothScrollTo((int) currentCol.getX(), (int) currentCol.getY());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is not attached to the container; the fragment manager attaches the
        // returned view.
        View rootView = inflater.inflate(R.layout.fragment_slide_stream, container, false);
        setOnSlideDisplayedListener(this);
        mStreamVideoLL = rootView.findViewById(R.id.llStreamVideo);
        mContainerLL = rootView.findViewById(R.id.youTubeFragmentLL);
        mTvInfo = rootView.findViewById(R.id.tvStreamingInfo);
        mIvStreamingLoader = rootView.findViewById(R.id.ivStreamingLoader);
        mProgressBar = rootView.findViewById(R.id.streamProgressBar);
        mPlayingProgressBar = rootView.findViewById(R.id.streamPlayingProgressBar);
        mLoadingProgressBar = rootView.findViewById(R.id.streamLoadingProgressBar);

        // Posting defers the resize until after layout, when getWidth returns a real value; height
        // is width times 9/16, e.g. 1080 px wide gives 607.5, truncated to 607.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                getStreamVideoLL(StreamSlideFragment.this).setLayoutParams(new LinearLayout.LayoutParams(getStreamVideoLL(StreamSlideFragment.this).getWidth(), (int)((double)getStreamVideoLL(StreamSlideFragment.this).getWidth()/16.0*9.0)));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public void onOnScreen() {
        log("onOnScreen()");
    }

    @Override
    public void onOffScreen() {
        log("onOffScreen()");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSlideMessageEvent(int messageId) {
        super.onSlideMessageEvent(messageId);
        // Each case maps one engine message to a UI change; unlisted ids only reach the super call
        // above.
        switch (messageId) {
            case 30000:
                // Besides showing the video container, this clears the countdown flag so a later
                // 30210 can start the countdown again.
                JaldeniaEngine.getInstance().setStreamViewContainer(mStreamVideoLL);
                if (getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();
                }
                mCountDownStarted = false;
                mContainerLL.setVisibility(View.VISIBLE);
                mStreamVideoLL.setVisibility(View.VISIBLE);
                break;
            case 30500:
                if (getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();
                }
                // Resets all three bars so the new run starts from empty.
                mProgressBar.setProgress(0);
                mPlayingProgressBar.setProgress(0);
                mLoadingProgressBar.setProgress(0);
                break;
            case 36000:
                if (getParentFragment() != null) {
                    ((TestFragment) getParentFragment()).stopCountdown();
                }
                mProgressBar.setProgress(0);
                mPlayingProgressBar.setProgress(0);
                mLoadingProgressBar.setProgress(0);

                // The loader is shown here and on 36510, and hidden again only on 37210.
                mIvStreamingLoader.setVisibility(View.VISIBLE);
                mTvInfo.setText(getResources().getString(R.string.speedtest_info_connecting_to_server));
                break;
            case 36010:
                // Restarting at index zero with a cleared column list keeps columns, samples and
                // resolutions aligned for the new run.
                mCurrentQualityIndex = 0;
                mQualitiesToPlay = JaldeniaEngine.getInstance().getTest().getConfig().getStream().getResolutions();
                mColsLayouts.clear();

                LinearLayout llResolutionsLayout = getView().findViewById(R.id.llResolutionsLayout);
                // Clearing old columns first stops a repeated 36010 from stacking duplicate
                // columns.
                llResolutionsLayout.removeAllViews();

                for(int i = 0 ; i < mQualitiesToPlay.size() ; i++) {
                    LinearLayout buttonLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_infotable_streaming_col, llResolutionsLayout, false);
                    TextView currentCol = buttonLayout.findViewById(R.id.tvHeaderRes);
                    // The header shows the resolution with a "p" suffix, e.g. 720 becomes "720p".
                    currentCol.setText(String.valueOf(mQualitiesToPlay.get(i)) + "p");
                    mColsLayouts.add(buttonLayout);
                    llResolutionsLayout.addView(buttonLayout);
                    log("Adding quality " + String.valueOf(mQualitiesToPlay.get(i)) + "p");
                }


                break;
            case 36100:
                mTvInfo.setText(getResources().getString(R.string.streamtest_fetching_streams));
                break;
            case 36200:
                mTvInfo.setText(getResources().getString(R.string.streamtest_analyzing_streams));
                break;
            case 36210:
                // Blanks every cell of each column to "-" before results for this run come in.
                for(int i = 0 ; i < mQualitiesToPlay.size() ; i++) {

                    ((TextView)mColsLayouts.get(i).findViewById(R.id.tvPerformanceRate)).setText("-");
                    ((TextView)mColsLayouts.get(i).findViewById(R.id.tvLoadingTime)).setText("-");
                    ((TextView)mColsLayouts.get(i).findViewById(R.id.tvRebufferingTime)).setText("-");
                    ((TextView)mColsLayouts.get(i).findViewById(R.id.tvDataUsed)).setText("-");
                }
                break;
            case 36700:
                mTvInfo.setText(getResources().getString(R.string.streamtest_fetching_streams_manifest));
                break;
            case 36800:
                mTvInfo.setText(getResources().getString(R.string.streamtest_analyzing_streams_manifest));
                break;
            case 36420:
                List<JaldeniaTestStreamSample> samples = JaldeniaEngine.getInstance().getTest().getStream().getSamples();
                // Returns rather than breaks, so the global progress update below is also skipped
                // when there is nothing to show.
                if (samples == null || samples.size() == 0)
                    return;
                // With two samples and the index at 2 there is no new sample yet, so nothing is
                // filled; the index only moves after a column is filled, so each sample fills
                // exactly one column.
                if (samples.size() - 1 < mCurrentQualityIndex)
                    return;
                showResultForCurrentQuality();
                mCurrentQualityIndex++;
                mProgressBar.setProgress((int) JaldeniaEngine.getInstance().getTest().getStream().getGlobalProgress());
                break;
            case 36400:
                // Resolutions of 720 and above use the HD wording, e.g. 1080 picks the HD string
                // and 480 the plain one.
                int loadVideoResId = mQualitiesToPlay.get(mCurrentQualityIndex) >= 720 ? R.string.streamtest_loading_hd_video : R.string.streamtest_loading_video;
                mTvInfo.setText(getResources().getString(loadVideoResId, String.valueOf(mQualitiesToPlay.get(mCurrentQualityIndex)) + "p"));
                mPlayingProgressBar.setProgress(0);
                mLoadingProgressBar.setProgress(0);
                // Only logs the two timing settings; they do not change the UI here.
                log("JaldeniaEventTestStreamVideoStart IdleTimeBeforeNextResolution=" + JaldeniaEngine.getInstance().getTest().getConfig().getStream().getIdleTimeBeforeNextResolution() + " MinTimeBetweenResolutionsStarts=" + JaldeniaEngine.getInstance().getTest().getConfig().getStream().getMinTimeBetweenResolutionsStarts());
                break;
            case 36410:
                // Nothing is updated while playing progress is still zero, so the loading text set
                // by 36400 stays until playback begins.
                if (JaldeniaEngine.getInstance().getTest().getStream().getCurrentPlayingProgress() > 0) {
                    String playingText = getResources().getString(R.string.streamtest_playing_video, String.valueOf(mQualitiesToPlay.get(mCurrentQualityIndex)) + "p");
                    // Same 720 threshold as in 36400, so the loading and playing texts pick the
                    // same wording for a resolution.
                    if (mQualitiesToPlay.get(mCurrentQualityIndex) >= 720) {
                        playingText = getResources().getString(R.string.streamtest_playing_hd_video, String.valueOf(mQualitiesToPlay.get(mCurrentQualityIndex)) + "p");
                    }
                    mTvInfo.setText(playingText);
                    mProgressBar.setProgress((int) JaldeniaEngine.getInstance().getTest().getStream().getGlobalProgress());
                    mPlayingProgressBar.setProgress((int) JaldeniaEngine.getInstance().getTest().getStream().getCurrentPlayingProgress());
                    mLoadingProgressBar.setProgress((int) JaldeniaEngine.getInstance().getTest().getStream().getCurrentLoadingProgress());
                    double currentResolutionRate = JaldeniaEngine.getInstance().getTest().getStream().getCurrentPlayingProgress();
                    double currentLoadingRate = JaldeniaEngine.getInstance().getTest().getStream().getCurrentLoadingProgress();
                }
                break;
            case 36430:
                // Milliseconds are shown as whole seconds by integer division, so 4500 ms shows as
                // "4".
                mTvInfo.setText(getResources().getString(R.string.streamtest_waiting_for_next_resolution, String.valueOf(JaldeniaEngine.getInstance().getTest().getStream().getTimeBeforeNextResolution()/1000L)));
                break;
            case 36510:
                mIvStreamingLoader.setVisibility(View.VISIBLE);
                mTvInfo.setText(getResources().getString(R.string.results_loading_results));
                break;
            case 37210:
                // Hides the loader shown on 36000 or 36510 and reports the saved stream status as
                // a toast.
                mIvStreamingLoader.setVisibility(View.INVISIBLE);
                mTvInfo.setText(getResources().getString(R.string.result_saved));
                showToastStatus(JaldeniaEngine.getInstance().getLastResult().getStream().getStatus());
                break;
            case 30210:
                // The flag makes this fire once until 30000 clears it; the countdown length is the
                // engine's time before the next test, cast to int.
                if (getParentFragment() != null && !mCountDownStarted) {
                    mCountDownStarted = true;
                    ((TestFragment) getParentFragment()).startCountdown((int) JaldeniaEngine.getInstance().getTest().getTimeBeforeNextTest());
                }
                break;
        }
    }

    public void onStart() { super.onStart(); }

    @Override
    public void onStop() {
        super.onStop();
    }
}
