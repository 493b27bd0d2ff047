/*
 * Runs a timed page-load test over a list of URLs in one WebView, loading them one at a time and
 * sending one result sample per URL through the messenger. loadUrl() starts each page and posts
 * mLoopTask, which polls every 10 ms for the whole-test, first-paint and per-page time limits. The
 * WebViewClient and download callbacks detect a finished load, an error or a download, then
 * destroy the WebView and call waitForNextUrl(). That method counts down a gap before the next
 * loadUrl(). All state lives in fields shared by these callbacks, and all work runs on the thread
 * that owns mHandler.
 */
package com.jaldenia.lib.engine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.List;

/**
 * Construction only records settings and the test start time; nothing loads until loadUrl() is
 * first called, and cancel() can stop the run at any point.
 */
@SuppressWarnings("WeakerAccess")
class TestBrowsingTask extends TestTask {

    /**
     * Time in ms that a finished page must stay quiet before it is reported, so that a further
     * load, such as one started by a script or meta redirect, can still replace it.
     */
    private final int mHtmlJsRedirectionWaitTime = 2000;
    /**
     * One shared empty script response, returned for every intercepted request that matches the
     * filter in shouldInterceptRequest.
     */
    private final WebResourceResponse mJsLock = new WebResourceResponse("application/javascript", "utf-8", new ByteArrayInputStream("".getBytes()));
    private final int mIdleTimeBeforeNextUrl;
    private final int mMinTimeBetweenUrlsStarts;
    private final List<URLModel> mUrlList;
    private final int mUid;
    private final Handler mHandler;
    private final long mTimeoutPerPageMilliseconds;
    private final int mTimeoutMilliseconds;
    private final int mFcpTimeout;
    /**
     * Milliseconds from mStartTime to onPageCommitVisible for the current page. Zero means it has
     * not fired yet, which is what the first-paint timeout checks.
     */
    private long mFirstContentfulPaint;

    private WebView mWebView;
    /**
     * mLastUrl is the fragment-free URL of the latest onPageStarted, and is blanked whenever a
     * page ends. mCurrentUrl is the URL the test follows: the first started URL, or the target of
     * the latest redirect.
     */
    private String mLastUrl, mCurrentUrl = null;
    /**
     * mGlobalTimeoutPending is only set by the polling loop and is acted on in the next loadUrl().
     * mFinished stops the polling loop once a page has been reported as finished.
     */
    private boolean mTerminate = false, mGlobalTimeout = false, mGlobalTimeoutPending = false, mFinished;
    private long mStartedAt = 0;
    /**
     * Per-page start time and this app's received and sent byte counts at that time, used for
     * loading time and for bytes transferred.
     */
    private long mStartTime = 0, mStartRxBytesCount = 0, mStartTxBytesCount = 0;
    /**
     * Starts at -1 so that the first loadUrl() moves it to index 0.
     */
    private int mCurrentUrlIndex = -1;
    /**
     * Number of counted page finishes for the current URL. It is reset in loadUrl(), and the
     * delayed report compares it to tell whether a later finish came in.
     */
    private int mCountFinished = 0;

    /**
     * Polling step for the current page. It reposts itself every 10 ms until the page is reported,
     * the messenger is cleared or a timeout ends the page. Checks run in a fixed order: terminate,
     * whole-test timeout flag, first-paint timeout, then per-page timeout.
     */
    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {


            // Reached after cancel() posts this task. It tears down on the handler thread and
            // removes every pending callback, so nothing runs after it.
            if (mTerminate) {
                mLastUrl = "";
                killWebView();
                logDebug("Stopped browsing!");
                setMessenger(null);
                mHandler.removeCallbacksAndMessages(null);
                return;
            }
            // Only marks the whole-test timeout as pending; the current page keeps loading, and
            // the remaining URLs are skipped when loadUrl() next runs.
            if (System.currentTimeMillis() - mStartedAt > mTimeoutMilliseconds) {
                mGlobalTimeoutPending = true;
            }

            // Applies only when a first-paint limit is set (above 0) and no commit-visible
            // callback has come yet. Example: with a limit of 3000 and no paint 3001 ms after
            // mStartTime, the page is ended with status 1011, and both loading time and first
            // paint are reported as 3000.
            if (mFcpTimeout > 0 && mFirstContentfulPaint == 0 && System.currentTimeMillis() - mStartTime > mFcpTimeout) {
                mLastUrl = "";
                killWebView();

                // After the last URL the index has moved past the list end, so no sample can be
                // built for it.
                if (mCurrentUrlIndex >= mUrlList.size()) {
                    return;
                }

                JaldeniaTestBrowseSamplePrivate jaldeniaBrowseSample = new JaldeniaTestBrowseSamplePrivate();
                // Counts the app's total received plus sent bytes since the page started, by uid,
                // so any other traffic from the app in that time is included.
                jaldeniaBrowseSample.setBytesTransferred((TrafficStats.getUidRxBytes(mUid) - mStartRxBytesCount) + (TrafficStats.getUidTxBytes(mUid) - mStartTxBytesCount));
                jaldeniaBrowseSample.setLoadingTime(mFcpTimeout);
                jaldeniaBrowseSample.setFirstContentfulPaint(mFcpTimeout);
                jaldeniaBrowseSample.setPerformanceRate(0);
                // Progress as a percentage of URLs done. Example: index 2 of 4 URLs gives (2 + 1)
                // * 100 / 4 = 75.0.
                jaldeniaBrowseSample.setProgress(((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());
                jaldeniaBrowseSample.setStatus(1011);
                jaldeniaBrowseSample.setUrl(mUrlList.get(mCurrentUrlIndex).getUrl());
                jaldeniaBrowseSample.setUrlId(mUrlList.get(mCurrentUrlIndex).getId());
                sendBrowsingMessageToBridgeService(35420, jaldeniaBrowseSample, ((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());

                logDebug("Browsing FCP timed out (" + mFcpTimeout + " ms) !");
                waitForNextUrl();
                return;
            }

            // The per-page limit ends the page with status 1005. The reported loading time is the
            // limit itself, and first paint is whatever was measured (0 if none).
            if (System.currentTimeMillis() - mStartTime > mTimeoutPerPageMilliseconds) {
                mLastUrl = "";
                killWebView();

                if (mCurrentUrlIndex >= mUrlList.size()) {
                    return;
                }

                JaldeniaTestBrowseSamplePrivate jaldeniaBrowseSample = new JaldeniaTestBrowseSamplePrivate();
                jaldeniaBrowseSample.setBytesTransferred((TrafficStats.getUidRxBytes(mUid) - mStartRxBytesCount) + (TrafficStats.getUidTxBytes(mUid) - mStartTxBytesCount));
                jaldeniaBrowseSample.setLoadingTime(mTimeoutPerPageMilliseconds);
                jaldeniaBrowseSample.setFirstContentfulPaint(mFirstContentfulPaint);
                jaldeniaBrowseSample.setPerformanceRate(0);
                jaldeniaBrowseSample.setProgress(((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());
                jaldeniaBrowseSample.setStatus(1005);
                jaldeniaBrowseSample.setUrl(mUrlList.get(mCurrentUrlIndex).getUrl());
                jaldeniaBrowseSample.setUrlId(mUrlList.get(mCurrentUrlIndex).getId());
                sendBrowsingMessageToBridgeService(35420, jaldeniaBrowseSample, ((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());

                logDebug("Browsing page timed out (" + mTimeoutPerPageMilliseconds + " ms) !");
                waitForNextUrl();
                return;
            }

            // The loop stops rescheduling once the messenger is cleared or a finish has been
            // reported.
            if (getMessenger() != null && !mFinished) {
                mHandler.postDelayed(mLoopTask, 10);
            }
        }
    };

    /**
     * Keeps the settings and binds mHandler to the looper of the calling thread; every later
     * callback and countdown runs there. mStartedAt is taken here, so the whole-test limit also
     * counts the gaps between URLs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public TestBrowsingTask(Context ctx, Messenger messenger, List<URLModel> urlList, int firstContentfulPaintTimeout, int timeoutPerPageMilliseconds, int timeoutMilliseconds, int idleTimeBeforeNextUrl, int minTimeBetweenUrlsStarts) {
        super(ctx);
        setMessenger(messenger);
        mIdleTimeBeforeNextUrl = idleTimeBeforeNextUrl;
        mMinTimeBetweenUrlsStarts = minTimeBetweenUrlsStarts;
        mUrlList = urlList;
        mUid = ctx.getApplicationInfo().uid;
        mHandler = new Handler();
        mTimeoutPerPageMilliseconds = timeoutPerPageMilliseconds;
        mTimeoutMilliseconds = timeoutMilliseconds;
        mFcpTimeout = firstContentfulPaintTimeout;

        mStartedAt = System.currentTimeMillis();
    }

    /**
     * Builds a fresh WebView for each URL. If the engine has a browse view container, the WebView
     * is shown there. Otherwise it stays off-screen with a fixed size. If both context choices
     * fail to construct it, mWebView stays null and no settings or clients are applied.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility", "DrawAllocation"})
    private void createWebView() {

        // First tries the container's own context, then its application context if construction
        // throws.
        if (JaldeniaEngine.getInstance().getBrowseViewContainer() != null) {
            try {
                mWebView = new WebView(JaldeniaEngine.getInstance().getBrowseViewContainer().getContext());
            } catch (Exception e) {
                try {
                    mWebView = new WebView(JaldeniaEngine.getInstance().getBrowseViewContainer().getContext().getApplicationContext());
                } catch (Exception ex) {
                    mWebView = null;
                    sendBrowsingMessageToBridgeService(35440);
                    return;
                }

            }
            // Clears any earlier WebView from the container so that only the current one is shown,
            // filling it.
            JaldeniaEngine.getInstance().getBrowseViewContainer().removeAllViews();
            JaldeniaEngine.getInstance().getBrowseViewContainer().addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            try {
                // Off-screen variant: a draw request with any canvas other than its own is
                // redirected into a new bitmap the size of the view. The inner super.draw then
                // calls onDraw with that offscreen canvas, which takes the first branch and
                // renders normally.
                mWebView = new WebView(getContext()) {
                    private android.graphics.Canvas offscreen;

                    @Override
                    public void onDraw(android.graphics.Canvas canvas) {
                        if (canvas == this.offscreen) {
                            super.onDraw(this.offscreen);
                            return;
                        }

                        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(this.getWidth(), this.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                        this.offscreen = new android.graphics.Canvas(b);
                        super.draw(this.offscreen);
                    }
                };
            } catch (Exception e) {
                try {
                    // Same off-screen WebView as above, built with the application context after
                    // the first attempt throws.
                    mWebView = new WebView(getContext().getApplicationContext()) {
                        private android.graphics.Canvas offscreen;

                        @Override
                        public void onDraw(android.graphics.Canvas canvas) {
                            if (canvas == this.offscreen) {
                                super.onDraw(this.offscreen);
                                return;
                            }

                            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(this.getWidth(), this.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                            this.offscreen = new android.graphics.Canvas(b);
                            super.draw(this.offscreen);
                        }
                    };
                } catch (Exception ex) {
                    mWebView = null;
                    sendBrowsingMessageToBridgeService(35440);
                    return;
                }
            }

            // A detached view has no size, so it is measured at exactly 600 by 600 px and laid out
            // there to give the page a viewport to render into.
            mWebView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            mWebView.layout(0, 0, mWebView.getMeasuredWidth(), mWebView.getMeasuredHeight());
        }

        // JavaScript is needed for pages and redirects driven by scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // Caching is disabled so that every test load fetches from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // Touches are consumed before they reach the page, so user input cannot change a load in
        // progress.
        mWebView.setOnTouchListener(TestBrowsingTask::consumeTouch);

        // A download ends the page only when it is for the last started URL, or none has started
        // yet. Downloads of other resources are only logged.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                logDebug("Downloading " + mimetype + " file");
                if (mLastUrl == null || mLastUrl.equals(url)) {
                    mLastUrl = "";
                    killWebView();

                    if (mCurrentUrlIndex >= mUrlList.size()) {
                        return;
                    }

                    JaldeniaTestBrowseSamplePrivate jaldeniaBrowseSample = new JaldeniaTestBrowseSamplePrivate();
                    // A download is reported as status 1003 with zero bytes and zero loading time.
                    jaldeniaBrowseSample.setBytesTransferred(0);
                    jaldeniaBrowseSample.setFirstContentfulPaint(mFirstContentfulPaint);
                    jaldeniaBrowseSample.setLoadingTime(0);
                    jaldeniaBrowseSample.setPerformanceRate(0);
                    jaldeniaBrowseSample.setProgress(((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());
                    jaldeniaBrowseSample.setStatus(1003);
                    jaldeniaBrowseSample.setUrl(mUrlList.get(mCurrentUrlIndex).getUrl());
                    jaldeniaBrowseSample.setUrlId(mUrlList.get(mCurrentUrlIndex).getId());
                    sendBrowsingMessageToBridgeService(35420, jaldeniaBrowseSample, ((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());

                    waitForNextUrl();
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            // Tracks whether the last navigation event was a page start or a redirect.
            // onPageFinished counts a finish only when a start came last.
            int webViewPreviousState = 0;
            final int PAGE_STARTED = 1;
            final int PAGE_REDIRECTED = 2;

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                logDebug("FCP : " + url);
                // Stored as milliseconds since this page's mStartTime, not as a clock time.
                mFirstContentfulPaint = System.currentTimeMillis() - mStartTime;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);

                logDebug("Page Finished RAW : " + url);

                try {
                    // Counts only finishes for the URL the test is following. A finish for an
                    // earlier page of a redirect chain, or after mLastUrl was blanked, is ignored.
                    // Any exception here is reported with 35440.
                    if (mCurrentUrl.equals(mLastUrl)) {
                        if (webViewPreviousState == PAGE_STARTED) {
                            mCountFinished++;
                            logDebug("Page Finished: " + url);

                            final long finishTime = System.currentTimeMillis();
                            // Snapshot of the finish count taken now. If another counted finish
                            // arrives within the wait, the count moves on and this delayed report
                            // does nothing.
                            final int finishedCount = mCountFinished;

                            if (getMessenger() != null) {
                                // Only report once no further page load has finished during the wait
                                mHandler.postDelayed(() -> {
                                    // Skipped after cancel() or after a later finish; in that case
                                    // the newest finish's own delayed task reports instead.
                                    if (!mTerminate && finishedCount == mCountFinished) {
                                        mLastUrl = "";
                                        mFinished = true;
                                        killWebView();
                                        // Loading time runs up to the finish callback, not to the
                                        // end of the 2000 ms wait.
                                        final long loadingTime = finishTime - mStartTime;
                                        logDebug("End chrono on " + new Date(System.currentTimeMillis()).toString() + " for : " + url);
                                        logDebug("Finished loading : " + url + " in " + loadingTime + " ms (mLastUrl: " + mLastUrl + ")");

                                        if (!mGlobalTimeout) {
                                            if (mCurrentUrlIndex >= mUrlList.size()) {
                                                return;
                                            }

                                            JaldeniaTestBrowseSamplePrivate jaldeniaBrowseSample = new JaldeniaTestBrowseSamplePrivate();
                                            jaldeniaBrowseSample.setBytesTransferred((TrafficStats.getUidRxBytes(mUid) - mStartRxBytesCount) + (TrafficStats.getUidTxBytes(mUid) - mStartTxBytesCount));
                                            jaldeniaBrowseSample.setLoadingTime(loadingTime);
                                            jaldeniaBrowseSample.setFirstContentfulPaint(mFirstContentfulPaint);
                                            // Score from 0 to 100 with two decimals. Example: 3000
                                            // ms against a 10000 ms page limit gives 1 - 0.3 =
                                            // 0.7, then 7000 / 100 = 70.0. Any time at or over the
                                            // limit gives 0.
                                            jaldeniaBrowseSample.setPerformanceRate(Math.round((1 - Math.min(1, (float) loadingTime / mTimeoutPerPageMilliseconds)) * 10000) / 100f);
                                            jaldeniaBrowseSample.setProgress(((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());
                                            jaldeniaBrowseSample.setStatus(1001);
                                            jaldeniaBrowseSample.setUrl(mUrlList.get(mCurrentUrlIndex).getUrl());
                                            jaldeniaBrowseSample.setUrlId(mUrlList.get(mCurrentUrlIndex).getId());
                                            sendBrowsingMessageToBridgeService(35420, jaldeniaBrowseSample, ((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());

                                            logDebug("BROWSING_FINISH_STEP ");
                                        }

                                        // Moves on to the next URL whether or not a sample was
                                        // sent.
                                        waitForNextUrl();
                                    }
                                }, mHtmlJsRedirectionWaitTime);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while checking or scheduling the finish is reported with 35440
                    // instead of ending the page.
                    sendBrowsingMessageToBridgeService(35440);
                }
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                logDebug("Navigating to : " + url);
                // A new start makes the next finish eligible for counting, even after a redirect.
                webViewPreviousState = PAGE_STARTED;
                String[] parts = url.split("#");
                mLastUrl = parts[0];
                // mCurrentUrl is nulled in loadUrl(), so the first start of each test URL becomes
                // the followed URL unless a redirect has already set it.
                if(mCurrentUrl==null){
                    mCurrentUrl = mLastUrl;
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Marks a redirect so that a finish arriving before the redirected page starts is
                // not counted.
                webViewPreviousState = PAGE_REDIRECTED;
                logDebug("Redirecting to : " + url);
                if (mWebView != null) {
                    // Clears the cache, including disk files, so the redirect target is also
                    // fetched from the network.
                    mWebView.clearCache(true);
                }
                // The redirect target becomes the followed URL, so only its finish ends the page.
                mCurrentUrl = url.split("#")[0];
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                }
                // The WebView is told the navigation is handled, since the same URL was just
                // loaded explicitly.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This error callback always ends the page with status 1003 and reports the page
                // limit as loading time, whatever resource failed.
                mLastUrl = "";
                killWebView();

                if (mCurrentUrlIndex >= mUrlList.size()) {
                    return;
                }

                JaldeniaTestBrowseSamplePrivate jaldeniaBrowseSample = new JaldeniaTestBrowseSamplePrivate();
                jaldeniaBrowseSample.setBytesTransferred(0);
                jaldeniaBrowseSample.setFirstContentfulPaint(mFirstContentfulPaint);
                jaldeniaBrowseSample.setLoadingTime(mTimeoutPerPageMilliseconds);
                jaldeniaBrowseSample.setPerformanceRate(0);
                jaldeniaBrowseSample.setProgress(((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());
                jaldeniaBrowseSample.setStatus(1003);
                jaldeniaBrowseSample.setUrl(mUrlList.get(mCurrentUrlIndex).getUrl());
                jaldeniaBrowseSample.setUrlId(mUrlList.get(mCurrentUrlIndex).getId());
                sendBrowsingMessageToBridgeService(35420, jaldeniaBrowseSample, ((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());

                logDebug("Browsing page error (#" + errorCode + "): " + description + " failingUrl: " + failingUrl);
                waitForNextUrl();
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                logDebug("Received HTTP Error: " + errorResponse.getReasonPhrase() + errorResponse.getStatusCode() + " URL: " + request.getUrl());
                // An HTTP error ends the page only when it is for the last started URL, or none
                // has started. Errors for sub-resources are only logged.
                if (mLastUrl == null || mLastUrl.equals(request.getUrl().toString())) {
                    mLastUrl = "";
                    killWebView();

                    if (mCurrentUrlIndex >= mUrlList.size()) {
                        return;
                    }

                    JaldeniaTestBrowseSamplePrivate jaldeniaBrowseSample = new JaldeniaTestBrowseSamplePrivate();
                    jaldeniaBrowseSample.setBytesTransferred(0);
                    jaldeniaBrowseSample.setFirstContentfulPaint(mFirstContentfulPaint);
                    jaldeniaBrowseSample.setLoadingTime(0);
                    jaldeniaBrowseSample.setPerformanceRate(0);
                    jaldeniaBrowseSample.setProgress(((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());
                    jaldeniaBrowseSample.setStatus(1003);
                    jaldeniaBrowseSample.setUrl(mUrlList.get(mCurrentUrlIndex).getUrl());
                    jaldeniaBrowseSample.setUrlId(mUrlList.get(mCurrentUrlIndex).getId());
                    sendBrowsingMessageToBridgeService(35420, jaldeniaBrowseSample, ((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());

                    waitForNextUrl();
                }
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                logDebug("Received SSL Error! URL: " + error.getUrl());
                // An SSL error on another URL cancels just that request and the page keeps
                // loading. One on the started URL, or before any start, ends the page with status
                // 1003.
                if (mLastUrl != null && !mLastUrl.equals(error.getUrl())) {
                    handler.cancel();
                } else {
                    mLastUrl = "";
                    killWebView();

                    if (mCurrentUrlIndex >= mUrlList.size()) {
                        return;
                    }

                    JaldeniaTestBrowseSamplePrivate jaldeniaBrowseSample = new JaldeniaTestBrowseSamplePrivate();
                    jaldeniaBrowseSample.setBytesTransferred(0);
                    jaldeniaBrowseSample.setFirstContentfulPaint(mFirstContentfulPaint);
                    jaldeniaBrowseSample.setLoadingTime(0);
                    jaldeniaBrowseSample.setPerformanceRate(0);
                    jaldeniaBrowseSample.setProgress(((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());
                    jaldeniaBrowseSample.setStatus(1003);
                    jaldeniaBrowseSample.setUrl(mUrlList.get(mCurrentUrlIndex).getUrl());
                    jaldeniaBrowseSample.setUrlId(mUrlList.get(mCurrentUrlIndex).getId());
                    sendBrowsingMessageToBridgeService(35420, jaldeniaBrowseSample, ((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());

                    waitForNextUrl();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // A substring match, so the host text anywhere in the URL, including the query,
                // triggers the empty script.
                if (url.contains("radar.cedexis.com")) {
                    logDebug("Cedexis radar intercepted!");
                    // Serve an empty script instead of the Cedexis radar JS.
                    return mJsLock;
                }
                // All other requests load normally.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true keeps every key event away from the WebView.
                return true;
            }
        });

    }

    /**
     * Removes the view from the container when one exists, then destroys the WebView. mWebView
     * keeps the destroyed reference until createWebView() replaces it.
     */
    private void killWebView(){
        if (mWebView != null) {
            if (JaldeniaEngine.getInstance().getBrowseViewContainer() != null) {
                JaldeniaEngine.getInstance().getBrowseViewContainer().removeAllViews();
            }
            mWebView.destroy();
        }
    }

    /**
     * Touch listener that reports every event as handled.
     */
    static boolean consumeTouch(View v, MotionEvent ev) {
        return true;
    }

    /**
     * Before any URL but the last, waits at least the idle time and at least until the minimum gap
     * between page starts has passed. After the last URL it calls loadUrl() at once, which ends
     * the run.
     */
    private void waitForNextUrl() {
        if (mCurrentUrlIndex < mUrlList.size() - 1) {
            long currentCollectTime = System.currentTimeMillis() - mStartTime;
            // Example: a 5000 ms minimum gap with 3000 ms already used gives 2000, and with 1000
            // ms idle the wait is max(2000, 1000) = 2000. With 6000 ms used the gap part is 0, so
            // the wait is the 1000 ms idle time.
            long fixedTimeBeforeNextTest = Math.max(Math.max(0, mMinTimeBetweenUrlsStarts - currentCollectTime), mIdleTimeBeforeNextUrl);

            // Drops the polling loop and any pending finish report for the page just ended before
            // the countdown starts.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(new CountDownRunnable(mHandler, fixedTimeBeforeNextTest, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    logDebug("Sending JaldeniaEventTestBrowseTimeBeforeNextUrlUpdate ... " + millisUntilFinished);
                    // Sends the remaining wait in ms to the bridge with code 35430.
                    sendBrowsingMessageToBridgeService(35430, millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    loadUrl();
                }
            });
        } else {
            loadUrl();
        }
    }

    public void cancel() {
        // Pending loop, wait and countdown callbacks are dropped. mTerminate also stops the
        // polling loop and finish waits if they are reached again, and the loop is posted once
        // more so it destroys the WebView on the handler thread.
        mHandler.removeCallbacksAndMessages(null);
        mTerminate = true;
        setMessenger(null);
        mHandler.post(mLoopTask);
    }

    /**
     * Starts the next URL or ends the run. It handles a pending whole-test timeout, moves the
     * index, builds a WebView, resets per-page state, starts polling and loads the page. Each
     * page-ending path reaches it again through waitForNextUrl().
     */
    public void loadUrl() {
        logDebug("onLoad");

        // Acts only if URLs remain after the current one. When the current URL is the last, the
        // run ends normally below.
        if(mGlobalTimeoutPending && mCurrentUrlIndex<mUrlList.size()-1){
            killWebView();

            mGlobalTimeout = true;
            mTerminate = true;
            // Every remaining URL gets a status 1008 sample with zero values. Example: at index 1
            // of 4, samples go out for indexes 2 and 3 with progress 75.0 and 100.0.
            for (int i = mCurrentUrlIndex + 1; i < mUrlList.size(); i++) {
                mCurrentUrlIndex = i;
                JaldeniaTestBrowseSamplePrivate jaldeniaBrowseSample = new JaldeniaTestBrowseSamplePrivate();
                jaldeniaBrowseSample.setBytesTransferred(0);
                jaldeniaBrowseSample.setFirstContentfulPaint(0);
                jaldeniaBrowseSample.setLoadingTime(0);
                jaldeniaBrowseSample.setPerformanceRate(0);
                jaldeniaBrowseSample.setProgress(((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());
                jaldeniaBrowseSample.setStatus(1008);
                jaldeniaBrowseSample.setUrl(mUrlList.get(mCurrentUrlIndex).getUrl());
                jaldeniaBrowseSample.setUrlId(mUrlList.get(mCurrentUrlIndex).getId());
                sendBrowsingMessageToBridgeService(35420, jaldeniaBrowseSample, ((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());

                logDebug("Global Timeout reached, sending new sample with Skip status");

                try {
                    // Sleeps on the handler thread, so 3 skipped URLs block it for about 150 ms.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // Do nothing
                }
            }

            sendBrowsingMessageToBridgeService(35440);
            setMessenger(null);
            mHandler.removeCallbacksAndMessages(null);
            return;
        }

        killWebView();


        // With an empty or null list the first call does nothing, and no messages are sent.
        if (mCurrentUrlIndex == -1 && (mUrlList == null || mUrlList.size() == 0)) {
            return;
        }

        mCurrentUrlIndex++;
        // Past the last URL: stops polling, sends 35500 and clears the messenger, ending the run.
        if (mCurrentUrlIndex >= mUrlList.size()) {
            mTerminate = true;
            logDebug("Finished browsing! Current URL index: "+mCurrentUrlIndex);
            mHandler.removeCallbacksAndMessages(null);
            sendBrowsingMessageToBridgeService(35500);

            setMessenger(null);
            return;
        }

        String currentUrl = mUrlList.get(mCurrentUrlIndex).getUrl();
        // Each URL starts with no counted finishes, so a delayed report from an earlier page
        // cannot match.
        mCountFinished=0;
        logDebug("Loading " + currentUrl);
        createWebView();
        // mFinished is cleared before the loop is posted below; otherwise the loop would stop
        // after one step.
        mFinished = false;
        sendBrowsingMessageToBridgeService(35400);
        // The page clock starts here, before loadUrl, and all timeouts and loading times are
        // measured from it.
        mStartTime = System.currentTimeMillis();
        mFirstContentfulPaint = 0;
        logDebug("Start chrono on " + new Date(mStartTime).toString() + " for : " + currentUrl+" FCPTimeout="+mFcpTimeout);
        if (getMessenger() != null) {
            mHandler.postDelayed(mLoopTask, 10);
        }

        // Byte baselines are taken just before the load is issued.
        mStartRxBytesCount = TrafficStats.getUidRxBytes(mUid);
        mStartTxBytesCount = TrafficStats.getUidTxBytes(mUid);

        try {
            if (mWebView != null) {
                // Cleared so that the first onPageStarted of this load sets the followed URL.
                mCurrentUrl = null;
                mWebView.loadUrl(currentUrl);
            }
        }catch (Exception e){

            // A failure to start the load is reported like a page error: status 1003, with the
            // page limit as loading time.
            if (mCurrentUrlIndex >= mUrlList.size()) {
                return;
            }

            JaldeniaTestBrowseSamplePrivate jaldeniaBrowseSample = new JaldeniaTestBrowseSamplePrivate();
            jaldeniaBrowseSample.setBytesTransferred(0);
            jaldeniaBrowseSample.setFirstContentfulPaint(mFirstContentfulPaint);
            jaldeniaBrowseSample.setLoadingTime(mTimeoutPerPageMilliseconds);
            jaldeniaBrowseSample.setPerformanceRate(0);
            jaldeniaBrowseSample.setProgress(((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());
            jaldeniaBrowseSample.setStatus(1003);
            jaldeniaBrowseSample.setUrl(mUrlList.get(mCurrentUrlIndex).getUrl());
            jaldeniaBrowseSample.setUrlId(mUrlList.get(mCurrentUrlIndex).getId());
            sendBrowsingMessageToBridgeService(35420, jaldeniaBrowseSample, ((double) (mCurrentUrlIndex + 1) * 100) / mUrlList.size());

            logDebug("Browsing exception: " + e.getMessage());
            waitForNextUrl();
        }
    }
}
