/*
 * Fetches a URL with HttpURLConnection and hands the body, Base64-encoded, to EngineSingleton as
 * the streaming body, reporting the outcome through test-controller events. startGetYoutubeHeader
 * checks the network, then calls getYoutube until it gets a non-null result, the retries run out
 * or the task is force-cancelled. getYoutube returns the body for a 200 read within
 * GLOBAL_TIMEOUT, "YT_ERROR" for codes 300–599, and null otherwise. A null result sends 36140,
 * "YT_ERROR" sends 36130, and a body is encoded and sent as 36110. setForceCanceled cancels the
 * pending executor fetch.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class WSStreamingYouTubeHeader extends WSFactory {
    private final String mUrl;
    private final Map<String, String> mAddHeaders;
    final int GLOBAL_TIMEOUT = 30000;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    private String mBody = null;
    /**
     * Counts down once per loop pass; a value of 0 or less means no fetch runs, so mResponse stays
     * null and 36140 is sent.
     */
    private int mRetry = 0;
    private String mResponse = null;
    private Future<String> mFuture;

    /**
     * Constructor
     *
     * @param ctx Application context
     * @param url URL to fetch
     */
    public WSStreamingYouTubeHeader(Context ctx, String url, int retry, Map<String, String> addHeaders) {
        super(ctx);

        mUrl = url;
        mRetry = retry;
        mAddHeaders = addHeaders;
    }

    /**
     * A single fetch on the calling thread, with no retry loop, no Base64 step and no events.
     */
    public static String fetchYoutubeHeader(WSStreamingYouTubeHeader wsStreamingYouTubeHeader) {
        return wsStreamingYouTubeHeader.getYoutube(wsStreamingYouTubeHeader.mUrl);
    }

    private String getYoutube(final String url) {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // The timer runs on the main looper and puts the disconnect onto the executor, so it can
        // cut a hung request after GLOBAL_TIMEOUT even while this thread is blocked on I/O.
        final Handler handlerTimer = new Handler(Looper.getMainLooper());
        HttpURLConnection connection = null;

        try {
            URL requestedUrl = new URL(url);

            logDebug("Fetching: " + url);

            final HttpURLConnection urlConn = (HttpURLConnection) requestedUrl.openConnection();
            connection = urlConn;

            if (requestedUrl.getProtocol().equals("https")) {
                ((HttpsURLConnection) urlConn).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        System.out.println("verify:" + hostname);
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
            }

            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(10000);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod("GET");
            urlConn.setDoInput(true);

            if (mAddHeaders != null && mAddHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : mAddHeaders.entrySet()) {
                    urlConn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            } else {
                // With no extra headers supplied, User-Agent is set to an empty string.
                urlConn.setRequestProperty("User-Agent", "");
            }

            // Start time for the read deadline, taken before the watchdog is posted, so both
            // measure the same 30 s.
            long time = System.currentTimeMillis();

            handlerTimer.postDelayed(new Runnable() {
                public void run() {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            urlConn.disconnect();
                        }
                    });
                }
            }, GLOBAL_TIMEOUT);

            logDebug("Request headers: " + urlConn.getRequestProperties().toString());

            StringBuilder s = null;

            logDebug("Response code: " + urlConn.getResponseCode());

            if (urlConn.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "ASCII"));
                logDebug("Content-Type: " + urlConn.getContentType());

                s = new StringBuilder();
                String inputLine = null;

                // Reading stops at end of stream or when 30 s have passed; a read that ends at 31
                // s fails the check below, so the partial body is dropped and null is returned.
                while ((
                        inputLine = in.readLine()) != null && System.currentTimeMillis() - time < GLOBAL_TIMEOUT
                ) {
                    s.append(inputLine);
                    s.append("\n");
                }

                // The handler is new for each call, so clearing all its callbacks removes only
                // this request's watchdog.
                handlerTimer.removeCallbacksAndMessages(null);

                urlConn.disconnect();

                if (System.currentTimeMillis() - time < GLOBAL_TIMEOUT) {
                    String streamData = s.toString();
                    logDebug("Content size: " + streamData.length());
                    return streamData;
                }
            } else if (urlConn.getResponseCode() >= 300 && urlConn.getResponseCode() < 600) {
                handlerTimer.removeCallbacksAndMessages(null);
                urlConn.disconnect();
                return "YT_ERROR";
            }
        } catch (Exception e) {
            logDebug("Exception: " + e.getMessage());

            handlerTimer.removeCallbacksAndMessages(null);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    /**
     * Force the task to cancel
     *
     * @param canceled true if everything is canceled
     */
    @Override
    public void setForceCanceled(boolean canceled) {
        super.setForceCanceled(canceled);

        if (mFuture != null) {
            // cancel(true) interrupts the executor thread; the resulting CancellationException is
            // swallowed in the loop, which then stops because isForceCanceled() is true.
            mFuture.cancel(true);
        }
    }

    public void startGetYoutubeHeader() {
        if (!checkAndInterruptIfNoNetwork()) { // Stop when no network is available.
            return;
        }

        while (!isForceCanceled() && mResponse == null && mRetry > 0) {
            mResponse = getYoutube(mUrl);
            // The executor's result replaces the direct call's result; if get() throws, mResponse
            // keeps the value from the direct call.
            mFuture = mExecutor.submit(() -> getYoutube(mUrl));
            try {
                mResponse = mFuture.get();
            } catch (ExecutionException | InterruptedException | CancellationException e) {
            }
            mRetry--;
        }

        // mBody is null here unless an earlier run set it.
        if (!isForceCanceled() && mResponse == null) {
            EngineSingleton.getInstance().setBodyStreaming(mBody);
            sendEventToTestController(36140);
            return;
        } else if (!isForceCanceled() && mResponse.equals("YT_ERROR")) {
            sendEventToTestController(36130);
            return;
        }

        try {
            if (!isForceCanceled()) {
                Base64 encoder = new Base64();
                mBody = encoder.encodeBytes(mResponse.getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            if (!isForceCanceled()) {
                sendEventToTestController(36130);
                EngineSingleton.getInstance().setBodyStreaming(mBody);
                return;
            }
        }

        if (!isForceCanceled()) {
            logDebug("streamBody" + mBody);
            EngineSingleton.getInstance().setBodyStreaming(mBody);
            sendEventToTestController(36110);
        }
    }
}
