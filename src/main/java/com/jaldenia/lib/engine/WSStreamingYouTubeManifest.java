/*
 * Downloads a streaming manifest over HTTP(S) and publishes the outcome to the engine.
 * startGetYoutubeManifest drives the work: it retries until a non-null response, a force-cancel,
 * or the retry budget runs out. Each fetch goes through getYoutube, which a main-looper watchdog
 * bounds to 30 seconds. A successful body is saved as dash/dash.mpd, Base64-encoded into mBody and
 * handed to EngineSingleton, and an event code reports which outcome was reached. mResponse,
 * mBody, mRetry and mFuture are instance state shared by the retry loop and cancellation, so an
 * instance serves one run.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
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

/**
 * Web service to get streaming Info
 */

class WSStreamingYouTubeManifest extends WSFactory {

    /**
     * Null means no usable result yet and keeps the retry loop going; the marker "YT_ERROR" also
     * ends the loop.
     */
    private          String  mResponse           = null;
    /**
     * Stays null until a successful run encodes a body, so the failure path publishes whatever
     * value is left here.
     */
    private          String  mBody               = null;
    private final    String  mUrl;
    /**
     * Decremented once per loop pass; a value of zero or less means no request is made and the
     * no-response event is sent.
     */
    private          int     mRetry;
    private final    Map<String,String> mAddHeaders;
    private Future<String> mFuture;
    /**
     * Runs both the watchdog's disconnect and the submitted WSResponseCallable.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    /**
     * Milliseconds, shared by the watchdog delay and the read-loop elapsed-time check.
     */
    final int GLOBAL_TIMEOUT = 30000;

    /**
     * Performs a single fetch of the instance's URL, with no retries, events or file output.
     */
    public static String fetchYoutubeManifest(WSStreamingYouTubeManifest wsStreamingYouTubeManifest) {
        return wsStreamingYouTubeManifest.getYoutubeFromUrl();
    }

    public WSStreamingYouTubeManifest(Context ctx, String url, int retry, Map<String,String> addHeaders) {
        super(ctx);
        mUrl = url;
        mRetry = retry;
        mAddHeaders = addHeaders;
    }


    /**
     * Get Youtube manifest with specific url
     *
     * @param url
     *            downloading url
     * @return result String
     */
    private String getYoutube(String url) {
        HttpURLConnection urlConnection;

        // Gives the calling thread a looper if it lacks one; the handler below still posts to the
        // main looper.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        final Handler h = new Handler(Looper.getMainLooper());
        BufferedReader in = null;
        try {
            URL url_= new URL(url);

            logDebug("Fetching: "+ url);

            urlConnection = (HttpURLConnection) url_.openConnection();

            if(url_.getProtocol().equals("https")){
                ((HttpsURLConnection)urlConnection).setHostnameVerifier(new HostnameVerifier() {

                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        System.out.println("verify:" + hostname);
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });

            }
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            if(mAddHeaders != null && mAddHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : mAddHeaders.entrySet())
                {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            } else {
                // With no extra headers supplied, the User-Agent is sent as an empty string.
                urlConnection.setRequestProperty("User-Agent", "");
            }

            // Start of the 30-second budget that both the watchdog and the read loop measure
            // against.
            long startTime = System.currentTimeMillis();

            //Kill if 30s exceeded
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The disconnect is handed to the executor so it does not run on the main
                    // thread the handler posts to. It makes any blocked read fail, which lands in
                    // the catch below.
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            urlConnection.disconnect();
                        }
                    });
                }
            }, GLOBAL_TIMEOUT);

            logDebug("Request headers: "+urlConnection.getRequestProperties().toString());

            logDebug("Response code: " + urlConnection.getResponseCode());

            // Only 200 yields content. 3xx to 5xx yield "YT_ERROR", which stops the retry loop,
            // and any other code yields null, so the loop retries.
            if (urlConnection.getResponseCode() == 200) {
                in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream(),
                                "ASCII"));

                logDebug("Content-Type: " + urlConnection.getContentType());

                String inputLine;
                StringBuilder stringBuilder = new StringBuilder();

                // Stops at end of stream or once 30 s have elapsed. Every line is re-terminated
                // with "\n", so the result ends with a newline whatever the original line endings
                // were.
                while ((inputLine = in.readLine()) != null
                        && (System.currentTimeMillis() - startTime < GLOBAL_TIMEOUT)) {
                    stringBuilder.append(inputLine);
                    stringBuilder.append("\n");
                }

                // Drops the pending watchdog so a late disconnect cannot fire after the read
                // finished.
                h.removeCallbacksAndMessages(null);

                urlConnection.disconnect();

                //make sure we didn't exceed the timeout
                if (System.currentTimeMillis() - startTime < GLOBAL_TIMEOUT) {


                    String content = stringBuilder.toString();

                    logDebug("Content size: "+content.length());


                    return content;

                }

            } else if (urlConnection.getResponseCode() >= 300 && urlConnection.getResponseCode() < 600) {

                urlConnection.disconnect();
                return "YT_ERROR";

            } else {
                urlConnection.disconnect();
                return null;
            }

        } catch (Exception e) {
            // Any failure, including one caused by the watchdog disconnect, returns null so the
            // caller may retry.
            logDebug("Exception: "+e.getMessage());
            h.removeCallbacksAndMessages(null);

            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }

        return null;
    }

    private String getYoutubeFromUrl() {
        return getYoutube(mUrl);
    }

    /**
     * Overwrites filesDir/dash/dash.mpd. A URI is returned whenever the File object was built,
     * even if the write itself failed.
     */
    private Uri writeFileOnInternalStorage(String mString) {
        File file = new File(getContext().getFilesDir(), "dash");
        if (!file.exists()) {
            file.mkdir();
        }

        File mFile = null;
        FileWriter writer = null;
        try {
            mFile = new File(file, "dash.mpd");
            writer = new FileWriter(mFile);
            writer.append(mString);
            writer.flush();
        } catch (Exception ignored) {

        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }

        if (mFile != null) {
            return Uri.parse(mFile.toURI().toString());
        }

        return null;
    }

    @Override
    public void setForceCanceled(boolean mIsCanceled) {
        super.setForceCanceled(mIsCanceled);
        // Interrupting the future makes mFuture.get() throw CancellationException. The loop then
        // exits on isForceCanceled.
        if(mFuture != null) mFuture.cancel(true);
    }

    public void startGetYoutubeManifest() {

        // Returns without any request or event when this check returns false.
        if(!checkAndInterruptIfNoNetwork()) return;
        // Example: with mRetry 3, a null first pass and content on the second pass, the loop ends
        // after two passes with mRetry at 1.
        while (!isForceCanceled() && mResponse == null && mRetry > 0) {

            mResponse = getYoutube(mUrl);

            // The future's result replaces whatever the direct call just stored in mResponse.
            mFuture = mExecutor.submit(new WSResponseCallable(this, 1));

            try {
                mResponse = mFuture.get();
            } catch (ExecutionException | InterruptedException | CancellationException ignored) {

            }
            mRetry -= 1;
        }

        // When force-canceled, every branch below is skipped, so no event or manifest is
        // published.
        if (!isForceCanceled()) {

            if (mResponse == null) {
                EngineSingleton.getInstance().setStreamingManifest(mBody);
                sendEventToTestController(36740);
                return;
            } else if(mResponse.equals("YT_ERROR")) {
                sendEventToTestController(36730);
                return;
            }
        }

        try {
            if (!isForceCanceled()) {
                writeFileOnInternalStorage(mResponse);
                // Encoding the UTF-8 bytes cannot throw, because UTF-8 is a charset every Java
                // platform must support.
                mBody = new Base64().encodeBytes(mResponse.getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            if (!isForceCanceled()) {
                sendEventToTestController(36730);
                EngineSingleton.getInstance().setStreamingManifest(mBody);
                return;
            }
        }

        if (!isForceCanceled()) {
            EngineSingleton.getInstance().setStreamingManifest(mBody);
            sendEventToTestController(36710);
        }
    }

}
