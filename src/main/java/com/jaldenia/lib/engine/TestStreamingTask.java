/*
 * Measures video streaming on Android with ExoPlayer: it plays one stream per requested resolution
 * in turn, times loading, rebuffering and playback, counts bytes received by the app's UID, and
 * reports samples and progress through sendStreamingMessageToBridgeService. startStreamingTest
 * builds the player and its listeners, then nextPlay picks the next higher resolution and
 * loadVideo starts it. startMeasuring posts checkPlayback on the handler created in the
 * constructor, and checkPlayback re-posts itself every 100 ms until playback finishes, times out
 * or fails. endMeasuring then computes a performance rate and either counts down to the next
 * resolution or reports the rest as skipped. The player callbacks and the polling loop share the
 * current-resolution fields, and mSafeEnding records that the final message has been sent.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Messenger;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The messaging, logging and context helpers it calls unqualified (setMessenger, logDebug,
 * getContext, sendStreamingMessageToBridgeService) are not declared here, so they come from
 * TestTask.
 */
class TestStreamingTask extends TestTask {

    private final int mUid;
    private final GetStreamsModelResponse mGetStreamsModelResponse;
    private final GetStreamsMpdModelResponse mGetStreamsMpdModelResponse;
    /**
     * Holds per-resolution results keyed by the resolution value itself (for example 720), not by
     * list position. Every requested resolution gets an entry in the constructor, so a lookup with
     * the initial mCurrentResolution of -1 finds nothing.
     */
    private final SparseArray<StreamInfo> mStreamResult = new SparseArray<>();

    /**
     * Resolutions are visited by value: the next one played is always the first list entry greater
     * than mCurrentResolution.
     */
    private final ArrayList<Integer> mResolutions;
    /**
     * Becomes true once a terminal message has been sent and the messenger detached; from then on
     * no further samples or final messages are sent.
     */
    private boolean mSafeEnding = false;
    /**
     * Position in mResolutions of the resolution being played or, once endMeasuring has called
     * getNextQualityToPlay, of the one about to play; used only for progress percentages.
     */
    private int mCurrentResolutionIndex = 0;
    private PlayerView mPlayerView;
    private SimpleExoPlayer mSimpleExoPlayer;

    /**
     * Playing cap compared directly against player positions. A value of 0 disables the cap check
     * in checkPlayback, and the STATE_ENDED callback overwrites it with the last observed
     * position.
     */
    private long mMaxPlayingDuration;
    private final long mLoadingVideoTimeout;
    private final long mBufferingVideoTimeout;

    /**
     * A performance rate at or above this value lets the next resolution play; a lower rate ends
     * the test through skipAllNext.
     */
    private final double mSkipNextVideoPR;
    private final long mIdleTimeBeforeNextResolution;
    private final long mMinTimeBetweenResolutionsStarts;

    private final Handler mUIHandler;
    /**
     * Both runnables are created in initTasks and set to null by cancel.
     */
    private Runnable mStopVideoTask;
    private Runnable mNextVideoTask;

    /**
     * Wall-clock start of the current resolution; loading time, playing duration and the loading
     * timeout are all measured from it.
     */
    private long mStartTime;

    private boolean mTerminate = false;
    /**
     * Zero while no rebuffering is in progress; otherwise the wall-clock time at which the current
     * stall began.
     */
    private long mBufferTime = 0;
    private int mBufferingProgress;
    private int mCurrentResolution = -1;
    private float mCurrentDuration;
    private float mCurrentFps;
    private int mCurrentWidth;
    private int mCurrentHeight;
    private String mCurrentCodecs;
    /**
     * Last position read by getCurrentPosition; the STATE_ENDED callback uses it to tell a
     * playback that advanced from one that never started.
     */
    private long mLastPosition;

    /**
     * UID receive-byte counter at the last booking point; a resolution's byte count grows by the
     * counter's increase since this value.
     */
    private long mStartRxBytesCount = 0;
    private long mTotalBytesTransferred = 0;
    private boolean mPlayingError;
    /**
     * Set by the STATE_ENDED callback when playback had advanced, so checkPlayback can finish a
     * resolution before reaching the cap.
     */
    private boolean mPlayCompleted;
    private String mServerHost;
    private boolean inCustomUrlMode = false;

    private int mProvider = 4502;
    private String mURL;

    /**
     * Stream model being played. It is null in custom URL mode or before loadVideo picks one, and
     * samples then take their transport, fps and codec from the fallback branches.
     */
    private StreamModel mCurrentStreamModel;

    public TestStreamingTask(Context context, Messenger messenger, ArrayList<Integer> resolutions, GetStreamsModelResponse streamsModelResponse, GetStreamsMpdModelResponse streamsMpdModelResponse,
                      long maxPlayingDuration, long loadingVideoTimeout, long bufferingVideoTimeout,
                      double skipNextVideoPR, long idleTimeBeforeNextResolution, long minTimeBetweenResolutionsStarts, int provider, String url) {
        // Copies the tuning values, clamps the playing cap to the stream duration, and pre-fills a
        // skipped, zeroed result for each resolution so that resolutions never reached still
        // appear in every result set sent.
        super(context);

        setMessenger(messenger);
        this.mGetStreamsModelResponse = streamsModelResponse;
        this.mGetStreamsMpdModelResponse = streamsMpdModelResponse;
        this.mMaxPlayingDuration = (long) maxPlayingDuration;
        this.mLoadingVideoTimeout = (long) loadingVideoTimeout;
        this.mBufferingVideoTimeout = (long) bufferingVideoTimeout;

        this.mSkipNextVideoPR = skipNextVideoPR;
        this.mIdleTimeBeforeNextResolution = idleTimeBeforeNextResolution;
        this.mMinTimeBetweenResolutionsStarts = minTimeBetweenResolutionsStarts;

        this.mUIHandler = new Handler();

        this.mUid = context.getApplicationInfo().uid;

        this.mResolutions = resolutions;
        this.mProvider = provider;
        this.mURL = url;

        // Provider 4501 with a URL plays a custom video
        if (this.mProvider == 4501 && this.mURL.length() > 1)
            this.inCustomUrlMode = true;


        logDebug("mMaxPlayingDuration: " + mMaxPlayingDuration);

        // If mMaxPlayingDuration = 0, play until end
        if (streamsModelResponse != null && this.mMaxPlayingDuration == 0 && streamsModelResponse.getDuration() > 0) {
            this.mMaxPlayingDuration = streamsModelResponse.getDuration();
        }

        // if mMaxPlayingDuration > video duration, set mMaxPlayingDuration to video duration
        if (streamsModelResponse != null && streamsModelResponse.getDuration() > 0 &&
                this.mMaxPlayingDuration > streamsModelResponse.getDuration()) {
            this.mMaxPlayingDuration = streamsModelResponse.getDuration();
        }

        logDebug("mMaxPlayingDuration: " + mMaxPlayingDuration);

        // Entries start as STATUS_SKIP with zero counters; checkPlayback later overwrites the
        // status of each resolution it actually plays.
        for (int i = 0; i < this.mResolutions.size(); i++) {
            StreamInfo streamInfo = new StreamInfo();
            streamInfo.setStatus(StreamInfo.STATUS_SKIP);
            streamInfo.setVideoDuration(0);
            streamInfo.setPerformance(0d);
            streamInfo.setLoadingTime(0);
            streamInfo.setBytesTransferred(0);
            this.mStreamResult.append(this.mResolutions.get(i), streamInfo);
        }
    }

    /**
     * Adds the bytes received since the baseline to the current entry and moves the baseline to
     * now, so the endMeasuring call that follows adds only bytes arriving afterwards instead of
     * counting the same bytes twice.
     */
    private void bookBytesSoFar() {
        long now = TrafficStats.getUidRxBytes(this.mUid);
        StreamInfo info = this.mStreamResult.get(mCurrentResolution);
        info.setBytesTransferred(info.getBytesTransferred() + now - this.mStartRxBytesCount);
        this.mStartRxBytesCount = now;
    }

    /**
     * Closes out the current resolution: it books the remaining bytes, adds them to the running
     * total, derives the performance rate, sends a success sample when no earlier path has already
     * reported this resolution, and then either schedules the next resolution or skips all
     * remaining ones.
     */
    private void endMeasuring() {
        if (this.mStreamResult.get(mCurrentResolution) != null) {
            this.mStreamResult.get(mCurrentResolution).setBytesTransferred(this.mStreamResult.get(mCurrentResolution).getBytesTransferred() + TrafficStats.getUidRxBytes(this.mUid) - this.mStartRxBytesCount);

            this.mTotalBytesTransferred += this.mStreamResult.get(mCurrentResolution).getBytesTransferred();

            if (this.mStreamResult.get(mCurrentResolution).getVideoDuration() > 0 && this.mStreamResult.get(mCurrentResolution).getPlayingDuration() > 0) {

                // set PR
                this.mStreamResult.get(mCurrentResolution).setPerformance(Math.min(100d, 1d / ((double) this.mStreamResult.get(mCurrentResolution).getPlayingDuration() / (double) this.mStreamResult.get(mCurrentResolution).getVideoDuration()) * 100d));
            }

            logDebug("PlayingDuration: " + this.mStreamResult.get(mCurrentResolution).getPlayingDuration() + " VideoDuration: " + this.mStreamResult.get(mCurrentResolution).getVideoDuration());

        }

        // The wait before the next resolution is the larger of the idle time and whatever remains
        // of the minimum spacing between starts. Example: minimum 20000, elapsed 15000 and idle
        // 2000 give max(5000, 2000) = 5000 ms.
        long delta = System.currentTimeMillis() - this.mStartTime;
        long timeBeforeNext = Math.max(mMinTimeBetweenResolutionsStarts - delta, 0);
        timeBeforeNext = Math.max(timeBeforeNext, this.mIdleTimeBeforeNextResolution);

        // getNextQualityToPlay also moves mCurrentResolutionIndex to the next entry. Example with
        // [240, 360, 720]: after 240 the index becomes 1, so progress is 1/3 × 100 ≈ 33.3. After
        // 720 it returns -1 and leaves the index at 2, and adding one gives 100.
        logDebug("NextQualityToPlay: " + getNextQualityToPlay());
        boolean lastResolutionPlayed = false;
        if (getNextQualityToPlay() < 0) {
            lastResolutionPlayed = true;
            timeBeforeNext = 0;
        }

        this.mPlayingError = false;
        this.mStartTime = 0;
        this.mBufferTime = 0;


        // Timeout and status-3 paths in checkPlayback have already sent their own sample, so a
        // second one is sent only for results that reached this point by another path.
        if (!mSafeEnding && this.mStreamResult.get(mCurrentResolution).getStatus() != StreamInfo.STATUS_TIMEOUT && this.mStreamResult.get(mCurrentResolution).getStatus() != 3) {

            JaldeniaTestStreamSamplePrivate streamSample = new JaldeniaTestStreamSamplePrivate();
            streamSample.setStatus(1001);
            streamSample.setResolution(mCurrentResolution);
            streamSample.setPerformanceRate(this.mStreamResult.get(mCurrentResolution).getPerformance());
            streamSample.setBufferingTime(this.mStreamResult.get(mCurrentResolution).getRebufferingTime());
            streamSample.setLoadingTime(this.mStreamResult.get(mCurrentResolution).getLoadingTime());
            streamSample.setBufferingCount(this.mStreamResult.get(mCurrentResolution).getRebufferingNumber());
            streamSample.setBytesTransferred(this.mStreamResult.get(mCurrentResolution).getBytesTransferred());
            streamSample.setPlayingTime(this.mStreamResult.get(mCurrentResolution).getPlayingDuration());
            streamSample.setProgress(((float) (this.mCurrentResolutionIndex + (lastResolutionPlayed ? 1 : 0)) / (float) this.mResolutions.size()) * 100f);
            streamSample.setServerHost(mServerHost);
            streamSample.setWidth(mCurrentWidth);
            streamSample.setHeight(mCurrentHeight);

            if (this.mCurrentStreamModel != null) {
                streamSample.setFps(this.mCurrentStreamModel.getFps());
                if (this.mCurrentStreamModel.getManifest() != null) {
                    streamSample.setTransport("dash");
                } else {
                    streamSample.setTransport("direct");
                }
                streamSample.setCodec(this.mCurrentStreamModel.getCodec());
                streamSample.setCodecId(this.mCurrentStreamModel.getCodecId());
                streamSample.setCodecFeatures(this.mCurrentStreamModel.getCodecFeatures());
            } else if (inCustomUrlMode) {
                streamSample.setFps((int) mCurrentFps);
                streamSample.setCodec(mCurrentCodecs);
                streamSample.setTransport(null);
            } else {
                streamSample.setTransport("direct");
            }

            logDebug("Sending new sample (OK)");
            sendStreamingMessageToBridgeService(36420, streamSample, mStreamResult, ((float) (this.mCurrentResolutionIndex + (lastResolutionPlayed ? 1 : 0)) / (float) this.mResolutions.size()) * 100f);
        }

        // The timeout and error paths never set a video duration, so their rate stays 0. With a
        // positive threshold such a result therefore ends the test through skipAllNext.
        if (this.mStreamResult.get(mCurrentResolution).getPerformance() >= mSkipNextVideoPR) {
            // Clears any pending poll or countdown before the new countdown is posted.
            this.mUIHandler.removeCallbacksAndMessages(null);
            // The countdown is built with the handler, the computed wait and 500. Each tick sends
            // the remaining time under code 36430, and when it finishes it posts mNextVideoTask,
            // which leads back to nextPlay.
            CountDownRunnable next = new CountDownRunnable(this.mUIHandler, timeBeforeNext, 500) {
                @Override
                public void onTick(long time) {
                    logDebug("Sending TimeBeforeNextResolutionUpdate (" + time + " ms)");
                    sendStreamingMessageToBridgeService(36430, time);
                }

                @Override
                public void onFinish() {
                    TestStreamingTask.this.mUIHandler.post(TestStreamingTask.this.mNextVideoTask);
                }
            };
            this.mUIHandler.post(next);
        } else {
            this.skipAllNext();
        }
    }

    /**
     * Reads the player position and caches it in mLastPosition. If the player is missing it sends
     * the terminal 36440 message once, detaches the messenger and returns 0; later calls just
     * return 0.
     */
    private long getCurrentPosition() {

        if (this.mSimpleExoPlayer == null && !this.mSafeEnding) {
            logDebug("Stream error: StreamView is null");
            sendStreamingMessageToBridgeService(36440, mStreamResult, this.mTotalBytesTransferred);

            setMessenger(null);
            this.mSafeEnding = true;
            return 0;
        } else if (this.mSimpleExoPlayer == null) {
            return 0;
        }

        long position = this.mSimpleExoPlayer.getCurrentPosition();
        logDebug("getCurrentPosition() = " + position + " mBufferTime=" + mBufferTime + " loadingProgress=" + this.mSimpleExoPlayer.getBufferedPercentage());
        this.mLastPosition = position;
        return position;
    }

    /**
     * Returns the first listed resolution greater than mCurrentResolution and records its position
     * in mCurrentResolutionIndex, or -1 when none remains or the list is null or empty. Example
     * with [240, 360, 720]: at -1 it returns 240 (index 0), and at 360 it returns 720 (index 2).
     */
    private int getNextQualityToPlay() {
        if (this.mResolutions == null || this.mResolutions.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < this.mResolutions.size(); i++) {
            if (this.mCurrentResolution < this.mResolutions.get(i)) {
                this.mCurrentResolutionIndex = i;
                return this.mResolutions.get(i).intValue();
            }
        }
        return -1;
    }

    /**
     * Maps each supported resolution value to the matching stream in the direct-stream response.
     * Any other value, a missing stream or a missing response gives null.
     */
    private StreamModel getVideoStreamModel(int resolution) {
        if (mGetStreamsModelResponse == null) {
            return null;
        }

        if (resolution == 144 && mGetStreamsModelResponse.getaStream144p() != null) {
            return mGetStreamsModelResponse.getaStream144p();
        } else if (resolution == 240 && mGetStreamsModelResponse.getaStream240p() != null) {
            return mGetStreamsModelResponse.getaStream240p();
        } else if (resolution == 360 && mGetStreamsModelResponse.getaStream360p() != null) {
            return mGetStreamsModelResponse.getaStream360p();
        } else if (resolution == 480 && mGetStreamsModelResponse.getaStream480p() != null) {
            return mGetStreamsModelResponse.getaStream480p();
        } else if (resolution == 720 && mGetStreamsModelResponse.getaStream720p() != null) {
            return mGetStreamsModelResponse.getaStream720p();
        } else if (resolution == 1080 && mGetStreamsModelResponse.getaStream1080p() != null) {
            return mGetStreamsModelResponse.getaStream1080p();
        } else if (resolution == 1440 && mGetStreamsModelResponse.getaStream1440p() != null) {
            return mGetStreamsModelResponse.getaStream1440p();
        } else if (resolution == 2160 && mGetStreamsModelResponse.getaStream2160p() != null) {
            return mGetStreamsModelResponse.getaStream2160p();
        } else if (resolution == 4320 && mGetStreamsModelResponse.getaStream4320p() != null) {
            return mGetStreamsModelResponse.getaStream4320p();
        }

        return null;
    }

    /**
     * Does the same lookup in the DASH response, but accepts a stream only when its manifest is
     * present, so a non-null result always has a manifest for loadVideo to write out.
     */
    private StreamModel getVideoStreamMpdModel(int resolution) {
        if (mGetStreamsMpdModelResponse == null) {
            return null;
        }

        if (resolution == 144 && mGetStreamsMpdModelResponse.getStream144p() != null && mGetStreamsMpdModelResponse.getStream144p().getManifest() != null) {
            return mGetStreamsMpdModelResponse.getStream144p();
        } else if (resolution == 240 && mGetStreamsMpdModelResponse.getStream240p() != null && mGetStreamsMpdModelResponse.getStream240p().getManifest() != null) {
            return mGetStreamsMpdModelResponse.getStream240p();
        } else if (resolution == 360 && mGetStreamsMpdModelResponse.getStream360p() != null && mGetStreamsMpdModelResponse.getStream360p().getManifest() != null) {
            return mGetStreamsMpdModelResponse.getStream360p();
        } else if (resolution == 480 && mGetStreamsMpdModelResponse.getStream480p() != null && mGetStreamsMpdModelResponse.getStream480p().getManifest() != null) {
            return mGetStreamsMpdModelResponse.getStream480p();
        } else if (resolution == 720 && mGetStreamsMpdModelResponse.getStream720p() != null && mGetStreamsMpdModelResponse.getStream720p().getManifest() != null) {
            return mGetStreamsMpdModelResponse.getStream720p();
        } else if (resolution == 1080 && mGetStreamsMpdModelResponse.getStream1080p() != null && mGetStreamsMpdModelResponse.getStream1080p().getManifest() != null) {
            return mGetStreamsMpdModelResponse.getStream1080p();
        } else if (resolution == 1440 && mGetStreamsMpdModelResponse.getStream1440p() != null && mGetStreamsMpdModelResponse.getStream1440p().getManifest() != null) {
            return mGetStreamsMpdModelResponse.getStream1440p();
        } else if (resolution == 2160 && mGetStreamsMpdModelResponse.getStream2160p() != null && mGetStreamsMpdModelResponse.getStream2160p().getManifest() != null) {
            return mGetStreamsMpdModelResponse.getStream2160p();
        } else if (resolution == 4320 && mGetStreamsMpdModelResponse.getStream4320p() != null && mGetStreamsMpdModelResponse.getStream4320p().getManifest() != null) {
            return mGetStreamsMpdModelResponse.getStream4320p();
        }

        return null;
    }

    /**
     * Must run before the first nextPlay, because startMeasuring posts mStopVideoTask and
     * endMeasuring's countdown posts mNextVideoTask.
     */
    private void initTasks() {

        this.mStopVideoTask = new Runnable() {
            @Override
            public void run() {
                checkPlayback();
            }
        };

        this.mNextVideoTask = new Runnable() {
            @Override
            public void run() {
                // Go to the next video
                startNextPlay();
            }
        };
    }

    /**
     * One polling step. Once loading has started it settles, in this order, on a loading timeout,
     * a buffering timeout, a normal finish or a playing error; otherwise it re-posts itself in 100
     * ms. Every settled branch except termination ends in endMeasuring.
     */
    void checkPlayback() {

        // Get the playback position
        final long position = getCurrentPosition();

        // Whichever comes first, this check or the onIsPlayingChanged callback, records the
        // loading time. Once it is non-zero it is never overwritten.
        if (position > 0 && this.mStreamResult.get(mCurrentResolution).getLoadingTime() == 0) {
            this.mStreamResult.get(mCurrentResolution).setLoadingTime(System.currentTimeMillis() - this.mStartTime);
        }

        // Set by cancel: the player is stopped and nothing is measured or reported.
        if (this.mTerminate) {
            stopPlayback();
        } else {
            // A position still at 0 after mLoadingVideoTimeout counts as a failed load. Playback
            // is stopped before bytes are booked so the count ends where measuring ends.
            if (position == 0 && System.currentTimeMillis() - this.mStartTime > this.mLoadingVideoTimeout) {
                this.mStreamResult.get(mCurrentResolution).setStatus(StreamInfo.STATUS_TIMEOUT);
                logDebug("Loading video timeout reached!");
                stopPlayback();
                bookBytesSoFar();

                if (!mSafeEnding) {

                    JaldeniaTestStreamSamplePrivate streamSample = new JaldeniaTestStreamSamplePrivate();
                    streamSample.setStatus(1005);
                    streamSample.setResolution(mCurrentResolution);
                    streamSample.setPerformanceRate(0d);
                    streamSample.setBufferingTime(this.mStreamResult.get(mCurrentResolution).getRebufferingTime());
                    streamSample.setLoadingTime(this.mStreamResult.get(mCurrentResolution).getLoadingTime());
                    streamSample.setBufferingCount(this.mStreamResult.get(mCurrentResolution).getRebufferingNumber());
                    streamSample.setBytesTransferred(this.mStreamResult.get(mCurrentResolution).getBytesTransferred());
                    streamSample.setPlayingTime(0.0);
                    // The index has not yet been advanced here, so one is added. Example: failing
                    // the second of four resolutions gives (1 + 1) / 4 × 100 = 50.
                    streamSample.setProgress(((float) (this.mCurrentResolutionIndex + 1) / (float) this.mResolutions.size()) * 100f);
                    streamSample.setServerHost(mServerHost);
                    streamSample.setWidth(mCurrentWidth);
                    streamSample.setHeight(mCurrentHeight);

                    if (this.mCurrentStreamModel != null) {
                        streamSample.setFps(this.mCurrentStreamModel.getFps());
                        if (this.mCurrentStreamModel.getManifest() != null) {
                            streamSample.setTransport("dash");
                        } else {
                            streamSample.setTransport("direct");
                        }
                        streamSample.setCodec(this.mCurrentStreamModel.getCodec());
                        streamSample.setCodecId(this.mCurrentStreamModel.getCodecId());
                        streamSample.setCodecFeatures(this.mCurrentStreamModel.getCodecFeatures());
                    } else if (inCustomUrlMode) {
                        streamSample.setFps((int) mCurrentFps);
                        streamSample.setCodec(mCurrentCodecs);
                        streamSample.setTransport(null);
                    } else {
                        streamSample.setTransport("direct");
                    }

                    logDebug("Sending new sample (Loading video timeout) " + mCurrentResolutionIndex);
                    sendStreamingMessageToBridgeService(36420, streamSample, mStreamResult, ((float) (this.mCurrentResolutionIndex + 1) / (float) this.mResolutions.size()) * 100f);
                }
            } else if (position > 0 && this.mBufferTime > 0 && System.currentTimeMillis() - this.mBufferTime + this.mStreamResult.get(mCurrentResolution).getRebufferingTime() > this.mBufferingVideoTimeout) {
                this.mStreamResult.get(mCurrentResolution).setStatus(StreamInfo.STATUS_TIMEOUT);
                logDebug("Buffering video timeout reached!");

                this.mStreamResult.get(mCurrentResolution).setRebufferingTime(System.currentTimeMillis() - this.mBufferTime + this.mStreamResult.get(mCurrentResolution).getRebufferingTime());
                this.mStreamResult.get(mCurrentResolution).setPlayingDuration(System.currentTimeMillis() - this.mStartTime);
                stopPlayback();
                bookBytesSoFar();

                if (!mSafeEnding) {

                    JaldeniaTestStreamSamplePrivate streamSample = new JaldeniaTestStreamSamplePrivate();
                    streamSample.setStatus(1005);
                    streamSample.setResolution(mCurrentResolution);
                    streamSample.setPerformanceRate(0d);
                    streamSample.setBufferingTime(this.mStreamResult.get(mCurrentResolution).getRebufferingTime());
                    streamSample.setLoadingTime(this.mStreamResult.get(mCurrentResolution).getLoadingTime());
                    streamSample.setBufferingCount(this.mStreamResult.get(mCurrentResolution).getRebufferingNumber());
                    streamSample.setBytesTransferred(this.mStreamResult.get(mCurrentResolution).getBytesTransferred());
                    streamSample.setPlayingTime(this.mStreamResult.get(mCurrentResolution).getPlayingDuration());
                    streamSample.setProgress(((float) (this.mCurrentResolutionIndex + 1) / (float) this.mResolutions.size()) * 100f);
                    streamSample.setServerHost(mServerHost);
                    streamSample.setWidth(mCurrentWidth);
                    streamSample.setHeight(mCurrentHeight);

                    if (this.mCurrentStreamModel != null) {
                        streamSample.setFps(this.mCurrentStreamModel.getFps());
                        if (this.mCurrentStreamModel.getManifest() != null) {
                            streamSample.setTransport("dash");
                        } else {
                            streamSample.setTransport("direct");
                        }
                        streamSample.setCodec(this.mCurrentStreamModel.getCodec());
                        streamSample.setCodecId(this.mCurrentStreamModel.getCodecId());
                        streamSample.setCodecFeatures(this.mCurrentStreamModel.getCodecFeatures());
                    } else if (inCustomUrlMode) {
                        streamSample.setFps((int) mCurrentFps);
                        streamSample.setCodec(mCurrentCodecs);
                        streamSample.setTransport(null);
                    } else {
                        streamSample.setTransport("direct");
                    }

                    logDebug("Sending new sample (Buffering video timeout)" + mCurrentResolutionIndex);
                    sendStreamingMessageToBridgeService(36420, streamSample, mStreamResult, ((float) (this.mCurrentResolutionIndex + 1) / (float) this.mResolutions.size()) * 100f);
                }
            } else if (!this.mPlayingError) {

                // Reaching the cap counts as success; the position reached becomes the video
                // duration used by the performance rate.
                if (this.mMaxPlayingDuration > 0 && position >= this.mMaxPlayingDuration) {
                    this.mStreamResult.get(mCurrentResolution).setPlayingDuration(System.currentTimeMillis() - this.mStartTime);
                    this.mStreamResult.get(mCurrentResolution).setVideoDuration(position);
                } else if (!mPlayCompleted) {
                    sendProgressUpdate();
                    this.mUIHandler.postDelayed(this.mStopVideoTask, 100);
                    return;
                } else {
                    this.mStreamResult.get(mCurrentResolution).setPlayingDuration(System.currentTimeMillis() - this.mStartTime);
                    this.mStreamResult.get(mCurrentResolution).setVideoDuration(this.mMaxPlayingDuration);
                }

                this.mStreamResult.get(mCurrentResolution).setStatus(StreamInfo.STATUS_OK);

                stopPlayback();
            } else {
                // Any rebuffering still open at the moment of the error is added to the total
                // before the sample is built.
                this.mStreamResult.get(mCurrentResolution).setStatus(3);
                if (this.mBufferTime > 0) {
                    this.mStreamResult.get(mCurrentResolution).setRebufferingTime(System.currentTimeMillis() - this.mBufferTime + this.mStreamResult.get(mCurrentResolution).getRebufferingTime());
                }
                this.mStreamResult.get(mCurrentResolution).setPlayingDuration(System.currentTimeMillis() - this.mStartTime);
                logDebug("Playing error!");

                stopPlayback();
                bookBytesSoFar();

                if (!mSafeEnding) {

                    JaldeniaTestStreamSamplePrivate streamSample = new JaldeniaTestStreamSamplePrivate();
                    streamSample.setStatus(1003);
                    streamSample.setResolution(mCurrentResolution);
                    streamSample.setPerformanceRate(0d);
                    streamSample.setBufferingTime(this.mStreamResult.get(mCurrentResolution).getRebufferingTime());
                    streamSample.setLoadingTime(this.mStreamResult.get(mCurrentResolution).getLoadingTime());
                    streamSample.setBufferingCount(this.mStreamResult.get(mCurrentResolution).getRebufferingNumber());
                    streamSample.setBytesTransferred(this.mStreamResult.get(mCurrentResolution).getBytesTransferred());
                    streamSample.setPlayingTime(this.mStreamResult.get(mCurrentResolution).getPlayingDuration());
                    streamSample.setProgress(((float) (this.mCurrentResolutionIndex + 1) / (float) this.mResolutions.size()) * 100f);
                    streamSample.setServerHost(mServerHost);
                    streamSample.setWidth(mCurrentWidth);
                    streamSample.setHeight(mCurrentHeight);

                    if (this.mCurrentStreamModel != null) {
                        streamSample.setFps(this.mCurrentStreamModel.getFps());
                        if (this.mCurrentStreamModel.getManifest() != null) {
                            streamSample.setTransport("dash");
                        } else {
                            streamSample.setTransport("direct");
                        }
                        streamSample.setCodec(this.mCurrentStreamModel.getCodec());
                        streamSample.setCodecId(this.mCurrentStreamModel.getCodecId());
                        streamSample.setCodecFeatures(this.mCurrentStreamModel.getCodecFeatures());
                    } else if (inCustomUrlMode) {
                        streamSample.setFps((int) mCurrentFps);
                        streamSample.setCodec(mCurrentCodecs);
                        streamSample.setTransport(null);
                    } else {
                        streamSample.setTransport("direct");
                    }

                    logDebug("Sending new sample (Playing error)" + mCurrentResolutionIndex);
                    sendStreamingMessageToBridgeService(36420, streamSample, mStreamResult, ((float) (this.mCurrentResolutionIndex + 1) / (float) this.mResolutions.size()) * 100f);
                }
            }

            // Runs after each branch that settles the resolution, including the timeout and error
            // ones, so bytes, the rate and the next step are always handled the same way.
            endMeasuring();
        }
    }

    void startNextPlay() {
        this.logDebug("Next play");
        nextPlay();
    }

    /**
     * Starts the given resolution. The source is chosen in this order: the custom URL, a DASH
     * manifest for that resolution, then the direct stream URL. Any exception while choosing the
     * source ends the whole test with 36440.
     */
    private void loadVideo(final int quality) {

        this.logDebug("load ");
        // Measuring starts, and the first poll is posted, before the player and source are
        // checked, so the start time covers the whole setup.
        startMeasuring(quality);

        try {
            this.mBufferingProgress = 0;
            this.mPlayCompleted = false;

            if (this.mSimpleExoPlayer == null) {
                logDebug("Stream error: StreamView is null");
                sendStreamingMessageToBridgeService(36440, mStreamResult, this.mTotalBytesTransferred);

                setMessenger(null);
                this.mSafeEnding = true;
                return;
            }
            try {
                // Cleared first so that custom URL mode, which has no model, does not report the
                // previous resolution's model.
                this.mCurrentStreamModel = null;
                Uri streamUri = null;
                if (this.inCustomUrlMode) {
                    logDebug("Loading custom video : " + mURL);
                    streamUri = Uri.parse(mURL);
                    mServerHost = streamUri.getHost();

                    // Build the media item.
                    MediaItem mediaItem = MediaItem.fromUri(streamUri);
                    // Set the media item to be played.
                    this.mSimpleExoPlayer.setMediaItem(mediaItem);
                } else if (this.getVideoStreamMpdModel(quality) != null) {
                    this.mCurrentStreamModel = this.getVideoStreamMpdModel(quality);
                    mCurrentWidth = mCurrentStreamModel.getWidth();
                    mCurrentHeight = mCurrentStreamModel.getHeight();
                    mCurrentFps = mCurrentStreamModel.getFps();

                    // The manifest text is written to a file and played from that file's URI.
                    streamUri = writeFileOnInternalStorage(mCurrentStreamModel.getManifest());
                    Pattern pattern = Pattern.compile("<BaseURL>(.*?)</BaseURL>");
                    Matcher matcher = pattern.matcher(mCurrentStreamModel.getManifest());
                    // search for a substring that will match
                    if (matcher.find()) {
                        String baseURL = matcher.group(1);
                        Pattern serverPattern = Pattern.compile("https://(.*?)/");
                        Matcher serverMatcher = serverPattern.matcher(baseURL);

                        if (serverMatcher.find()) {
                            mServerHost = serverMatcher.group(1);
                        }
                    }

                    logDebug("Loading video from Dash Manifest: " + streamUri);

                    // Build the media item.
                    MediaItem mediaItem = MediaItem.fromUri(streamUri);
                    // Set the media item to be played.
                    this.mSimpleExoPlayer.setMediaItem(mediaItem);
                } else {
                    // Reached only when nextPlay found a direct stream or nothing at all; a null
                    // model throws here and is handled by the catch below.
                    this.mCurrentStreamModel = this.getVideoStreamModel(quality);
                    mCurrentWidth = mCurrentStreamModel.getWidth();
                    mCurrentHeight = mCurrentStreamModel.getHeight();
                    mCurrentFps = mCurrentStreamModel.getFps();

                    logDebug("Loading video (" + mCurrentStreamModel.getCodec() + "): " + mCurrentStreamModel.getUrl());
                    streamUri = Uri.parse(mCurrentStreamModel.getUrl());
                    mServerHost = streamUri.getHost();

                    // Build the media item.
                    MediaItem mediaItem = MediaItem.fromUri(streamUri);
                    // Set the media item to be played.
                    this.mSimpleExoPlayer.setMediaItem(mediaItem);
                }
            } catch (Exception ex) {
                logDebug("URL is null");

                sendStreamingMessageToBridgeService(36440, mStreamResult, this.mTotalBytesTransferred);

                setMessenger(null);
                this.mSafeEnding = true;
                return;
            }

            logDebug("PREPARE");

            this.mSimpleExoPlayer.prepare();

            logDebug("PLAY");

            this.mSimpleExoPlayer.play();

            logDebug("PLAYING");
        } catch (Exception ex) {
        }
    }

    /**
     * Starts the next resolution if one remains and has a playable source. A remaining resolution
     * without a source ends the test with 36435; no remaining resolution sends the final 36500
     * results with the byte total and releases the player.
     */
    private void nextPlay() {

        int nextQuality = getNextQualityToPlay();
        logDebug("next play = " + nextQuality);
        if (nextQuality >= 0) {
            logDebug("quality >= 0 :" + nextQuality + " - provider : " + this.mProvider + " - url " + this.mURL);
            // Uses the same three sources, in the same order, that loadVideo chooses between.
            if ((this.mProvider == 4501 && this.mURL.length() > 1)
                    || this.getVideoStreamModel(nextQuality) != null
                    || this.getVideoStreamMpdModel(nextQuality) != null) {
                resetVideoFrame();
                sendStreamingMessageToBridgeService(36400);
                loadVideo(nextQuality);
                logDebug("StreamVideoStart");
            } else {
                logDebug("JaldeniaEventTestStreamNoResolutionUrl sent");
                sendStreamingMessageToBridgeService(36435, mStreamResult, this.mTotalBytesTransferred);
                setMessenger(null);
                this.mSafeEnding = true;
            }

        } else if (!this.mSafeEnding) {
            sendStreamingMessageToBridgeService(36500, mStreamResult, this.mTotalBytesTransferred);

            logDebug("StreamStats !mSafeEnding");
            setMessenger(null);
            this.mSafeEnding = true;

            releasePlayer();
        }
    }

    /**
     * Stops and releases the player, ignoring any error, and unbinds it from the view; the field
     * still refers to the released player afterwards.
     */
    private void releasePlayer() {
        if (this.mSimpleExoPlayer != null) {
            try {
                this.mSimpleExoPlayer.stop();
                this.mSimpleExoPlayer.release();
            } catch (Exception ex) {
                // Do nothing
            }
        }
        resetVideoFrame();
        if (this.mPlayerView != null) {
            this.mPlayerView.setPlayer(null);
        }
    }

    /**
     * Toggles the view to GONE and back to VISIBLE; it does nothing when no view has been created.
     */
    private void resetVideoFrame() {
        if (this.mPlayerView != null) {
            mPlayerView.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overall progress gives each resolution an equal share and fills the current share by
     * position over the cap. Example with 4 resolutions, index 1, position 5000 and cap 10000: 25
     * + 25 × 0.5 = 37.5. It also sends the bytes received since the baseline and the shorter of
     * the media duration and the cap.
     */
    private void sendProgressUpdate() {

        if (!mSafeEnding) {
            long currentPositionMs = getCurrentPosition();
            mBufferingProgress = mSimpleExoPlayer.getBufferedPercentage();
            sendStreamingMessageToBridgeService(36410,
                    mStreamResult, ((100d / mResolutions.size()) * mCurrentResolutionIndex) + ((100d / mResolutions.size()) * ((double) currentPositionMs / (double) mMaxPlayingDuration)),
                    ((double) currentPositionMs / (double) mMaxPlayingDuration) * 100d, (double) mBufferingProgress, TrafficStats.getUidRxBytes(mUid) - mStartRxBytesCount,
                    (this.mCurrentDuration < mMaxPlayingDuration) ? (long) mCurrentDuration : mMaxPlayingDuration);
        }

    }

    /**
     * Rebuilds the view and player from scratch. When the engine exposes a container, that
     * container's views are removed, its context is used, and the new view fills it. The player is
     * muted, has no controls, and is prepared before any media is set.
     */
    private void setVideoView() {

        if (mPlayerView != null)
            mPlayerView.setPlayer(null);

        mPlayerView = null;
        mSimpleExoPlayer = null;

        Context context = this.getContext();
        if (JaldeniaEngine.getInstance().getStreamViewContainer() != null) {
            JaldeniaEngine.getInstance().getStreamViewContainer().removeAllViews();
            context = JaldeniaEngine.getInstance().getStreamViewContainer().getContext();
        }

        mPlayerView = new PlayerView(context);

        // Add the created view to the container
        if (JaldeniaEngine.getInstance().getStreamViewContainer() != null) {
            JaldeniaEngine.getInstance().getStreamViewContainer().addView(this.mPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Instantiate a builder
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(mPlayerView.getContext());

        mSimpleExoPlayer = builder.build();

        // Bind the player to the view.
        this.mPlayerView.setPlayer(mSimpleExoPlayer);
        this.mPlayerView.setUseController(false);

        this.mSimpleExoPlayer.setVolume(0f);
        this.mSimpleExoPlayer.prepare();
    }

    /**
     * Reports every resolution above the current one as skipped, with zero measurements and
     * progress (i + 1) / n × 100. Example with 4 resolutions: index 2 reports 75. It then sends
     * the final 36500 results, detaches the messenger and releases the player. mCurrentResolution
     * advances so the loop walks upward.
     */
    private void skipAllNext() {

        if (!mSafeEnding) {
            for (int i = 0; i < this.mResolutions.size(); i++) {
                if (mCurrentResolution < this.mResolutions.get(i)) {
                    if (!mSafeEnding) {

                        JaldeniaTestStreamSamplePrivate streamSample = new JaldeniaTestStreamSamplePrivate();
                        streamSample.setStatus(1008);
                        streamSample.setResolution(this.mResolutions.get(i));
                        streamSample.setPerformanceRate(0d);
                        streamSample.setBufferingTime(0L);
                        streamSample.setLoadingTime(0L);
                        streamSample.setBufferingCount(0);
                        streamSample.setBytesTransferred(0L);
                        streamSample.setPlayingTime(0.0);
                        streamSample.setProgress(((i + 1d) / (double) this.mResolutions.size()) * 100d);

                        logDebug("Sending new sample (Skip) " + this.mResolutions.get(i));
                        sendStreamingMessageToBridgeService(36420, streamSample, mStreamResult, ((i + 1d) / (double) this.mResolutions.size()) * 100d);
                    }

                    this.mCurrentResolution = this.mResolutions.get(i);

                    try {
                        // Pauses 50 ms between skip samples on the calling thread, which is the
                        // handler's thread when endMeasuring gets here.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // DO NOTHING
                    }
                }
            }
            sendStreamingMessageToBridgeService(36500, mStreamResult, this.mTotalBytesTransferred);

            logDebug("StreamStats");
            setMessenger(null);
            this.mSafeEnding = true;

            releasePlayer();
        }
    }

    /**
     * Sets the start time, current resolution and byte baseline that every later measurement for
     * this resolution is relative to, then starts the polling loop.
     */
    private void startMeasuring(int resolution) {
        this.mStartTime = System.currentTimeMillis();
        this.mCurrentResolution = resolution;
        this.mStartRxBytesCount = TrafficStats.getUidRxBytes(this.mUid);
        sendProgressUpdate();
        this.mUIHandler.postDelayed(this.mStopVideoTask, 100);
    }

    /**
     * When the player is missing it reports 36440 once and marks the test ended instead of
     * stopping.
     */
    private void stopPlayback() {
        if (this.mSimpleExoPlayer == null && !this.mSafeEnding) {
            logDebug("Stream error: StreamView is null");

            sendStreamingMessageToBridgeService(36440, mStreamResult, this.mTotalBytesTransferred);

            setMessenger(null);
            this.mSafeEnding = true;
            return;
        } else if (this.mSimpleExoPlayer == null) {
            return;
        }

        this.mSimpleExoPlayer.stop();
    }

    /**
     * Writes to a fixed file under the app's files directory, so each DASH resolution overwrites
     * the previous manifest. Write errors are ignored.
     */
    private Uri writeFileOnInternalStorage(String sBody) {
        File dir = new File(this.getContext().getFilesDir(), "dash");
        if (!dir.exists()) {
            dir.mkdir();
        }

        File gpxfile = null;
        try {
            gpxfile = new File(dir, "dash.mpd");
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
        } catch (Exception ex) {
        }

        if (gpxfile != null) {
            return Uri.parse(gpxfile.toURI().toString());
        }
        return null;
    }

    /**
     * Detaches the messenger first so nothing more is reported, drops every pending poll and
     * countdown, and sets mTerminate for any checkPlayback that still runs.
     */
    public void cancel() {

        setMessenger(null);

        logDebug("cancel");

        this.mUIHandler.removeCallbacksAndMessages(null);
        mNextVideoTask = null;
        mStopVideoTask = null;
        mTerminate = true;

        releasePlayer();
    }

    /**
     * Entry point. It builds the player, clears the server host, registers the size and event
     * listeners that feed the measurements, creates the runnables and starts the first resolution.
     */
    public void startStreamingTest() {

        setVideoView();

        if (this.mSimpleExoPlayer == null) {
            logDebug("Stream error: StreamView is null");

            sendStreamingMessageToBridgeService(36440, mStreamResult, this.mTotalBytesTransferred);

            setMessenger(null);
            this.mSafeEnding = true;
            return;
        }

        this.mServerHost = null;
        this.mSimpleExoPlayer.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                logDebug("onVideoSizeChanged width =" + width);
                // Keeps the largest size seen, so samples report the peak resolution reached.
                if (height > mCurrentHeight) mCurrentHeight = height;
                if (width > mCurrentWidth) mCurrentWidth = width;
            }
        });

        this.mSimpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                logDebug("onIsLoadingChanged isLoading=" + isLoading + " mBufferTime=" + mBufferTime + " mStreamResult.get(mCurrentResolution).getLoadingTime()=" + mStreamResult.get(mCurrentResolution).getLoadingTime());
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                logDebug("onIsPlayingChanged isPlaying=" + isPlaying);
                // First transition to playing records the loading time unless the poll already
                // did.
                if (isPlaying && mStreamResult.get(mCurrentResolution).getLoadingTime() == 0) {
                    mStreamResult.get(mCurrentResolution).setLoadingTime(System.currentTimeMillis() - mStartTime);
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {

                if (playbackState == Player.STATE_READY) {
                    logDebug("onPlaybackStateChanged STATE=READY");

                    // Refreshes the size, duration, frame rate and codecs from the current video
                    // format each time the player becomes ready; a non-positive frame rate is
                    // stored as 0.
                    mCurrentHeight = mSimpleExoPlayer.getVideoFormat().height;
                    mCurrentWidth = mSimpleExoPlayer.getVideoFormat().width;
                    mCurrentDuration = mSimpleExoPlayer.getDuration();
                    mCurrentFps = mSimpleExoPlayer.getVideoFormat().frameRate > 0 ? mSimpleExoPlayer.getVideoFormat().frameRate : 0;
                    mCurrentCodecs = mSimpleExoPlayer.getVideoFormat().codecs;

                    // A ready state after a stall closes it, adds its length to the rebuffering
                    // time and resets the stall marker.
                    if (mBufferTime > 0) {
                        mStreamResult.get(mCurrentResolution).setRebufferingTime(System.currentTimeMillis() - mBufferTime + mStreamResult.get(mCurrentResolution).getRebufferingTime());
                        mBufferTime = 0;
                        logDebug("Rebuffering ended. Count=" + mStreamResult.get(mCurrentResolution).getRebufferingNumber() + " RebufferingTime=" + mStreamResult.get(mCurrentResolution).getRebufferingTime());
                    }
                }
                if (playbackState == Player.STATE_BUFFERING) {
                    logDebug("onPlaybackStateChanged STATE=BUFFERING");

                    // Buffering counts as a stall only after the loading time is recorded, so the
                    // initial load is excluded, and only when no stall is already open, so
                    // repeated BUFFERING events are not counted twice.
                    if (mStreamResult.get(mCurrentResolution).getLoadingTime() > 0 && mBufferTime == 0) {
                        mBufferTime = System.currentTimeMillis();
                        mStreamResult.get(mCurrentResolution).setRebufferingNumber(mStreamResult.get(mCurrentResolution).getRebufferingNumber() + 1);
                        logDebug("Rebuffering started. Count=" + mStreamResult.get(mCurrentResolution).getRebufferingNumber() + " RebufferingTime=" + mStreamResult.get(mCurrentResolution).getRebufferingTime());
                    }
                }
                if (playbackState == Player.STATE_ENDED) {
                    logDebug("onPlaybackStateChanged STATE=ENDED");
                    // An end reached after some progress is a completion with the last position as
                    // the new cap; an end with no progress is treated as a playing error.
                    if (mLastPosition > 0) {
                        mMaxPlayingDuration = mLastPosition;
                        mPlayCompleted = true;
                    } else {
                        mPlayingError = true;
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only HTTP response-code and unrecognized-format source errors, plus every
                // unexpected or renderer error, set mPlayingError for checkPlayback to act on;
                // remote errors and other source errors are only logged.
                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    logDebug("onPlayerError type=SOURCE cause=" + error.getSourceException().getClass() + " message=" + error.getSourceException().getMessage());
                    if (error.getSourceException() instanceof HttpDataSource.InvalidResponseCodeException) {
                        mPlayingError = true;
                    }
                    if (error.getSourceException() instanceof UnrecognizedInputFormatException) {
                        mPlayingError = true;
                    }
                }
                if (error.type == ExoPlaybackException.TYPE_REMOTE) {
                    logDebug("onPlayerError type=REMOTE message=" + error.getMessage());
                }
                if (error.type == ExoPlaybackException.TYPE_UNEXPECTED) {
                    logDebug("onPlayerError type=UNEXPECTED cause=" + error.getUnexpectedException().getClass() + " message=" + error.getUnexpectedException().getMessage());
                    mPlayingError = true;
                }
                if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                    logDebug("onPlayerError type=RENDERER cause=" + error.getRendererException().getClass() + " message=" + error.getRendererException().getMessage());
                    mPlayingError = true;
                }
            }

        });

        // Tasks are created before nextPlay because loading a video posts mStopVideoTask straight
        // away.
        initTasks();
        nextPlay();
    }
}
