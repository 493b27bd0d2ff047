/*
 * Runs one HTTP or HTTPS request built from the constructor's URL, method, body, headers and
 * timeout, then reports the outcome for the ISP configuration step at the start or end of the
 * tests. sendTask runs on the caller's thread: it checks the network, then picks execWSS for an
 * https scheme and execWS otherwise. Both write status code, message, body, headers and elapsed
 * time into the shared result fields. Those fields are then copied into a
 * JaldeniaTestIspApiUrlRespPrivate and stored in EngineSingleton as the start or end response
 * according to isStart. Event 30710 or 30760 then goes to the test controller, unless the task was
 * force-cancelled.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;

/**
 * GetIspApi
 *
 * Exécute les webservices de la configuration ISP au lancement des tests et a la fin de ceux ci.
 */
class WSGetIspApi extends WSFactory {

    /**
     * Chooses where the result is stored and which event is sent; it is unboxed in sendTask, so it
     * must not be null.
     */
    private final Boolean isStart;
    private final String mUrl ;
    private final String mMethod ;
    private final String mBody ;
    private final HashMap<String,String> mAddHeaders ;
    /**
     * Milliseconds used for the connect and read timeouts, the disconnect watchdog and the TIMEOUT
     * threshold on elapsed time.
     */
    private final int mTimeout;

    private URL mSUrl;
    private Future<String> mFuture = null;

    private String mResponse = null;
    /**
     * Defaults of 1 and "ERROR" stay in place and are reported when the URL is rejected before any
     * request runs.
     */
    private int statusCode = 1;
    private String statusMessage = "ERROR";
    /**
     * Elapsed milliseconds counted from just after the body is sent; stays 0 if the request fails
     * before timing starts, except on a socket timeout, where it is set to mTimeout.
     */
    private int time =0;
    private String bodyResponse = "";
    /**
     * Stays null unless a 200 reply arrives within mTimeout.
     */
    private HashMap<String, String> headersResponse = null;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

    public WSGetIspApi(
            final Context context,
            final Boolean isStart,
            final String url,
            final String method,
            final String body,
            final HashMap<String,String> headers,
            final int timeout)
    {
        super(context);
        this.isStart = isStart;
        this.mUrl = url;
        this.mMethod = method;
        this.mBody = body;
        this.mAddHeaders = headers;
        this.mTimeout = timeout;
    }

    /**
     ***************************************************************
     * \fn void execWS ()
     *
     * \brief WebService call
     ***************************************************************
     */
    private void execWS() {
        // Prepares a looper on the calling thread if it has none; the watchdog handler itself
        // posts to the main looper.
        if(Looper.myLooper()==null)
            Looper.prepare();

        // Connect and read timeouts each bound a single wait, so a disconnect posted to the main
        // looper after mTimeout caps the whole exchange; the finally block removes it so it does
        // not fire after this call has returned.
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpURLConnection openConn = null;

        try {
            logDebug("Calling: " + mUrl);
            final HttpURLConnection urlConn = (HttpURLConnection) mSUrl.openConnection();
            openConn = urlConn;
            urlConn.setConnectTimeout(mTimeout);
            urlConn.setReadTimeout(mTimeout);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod(mMethod);
            urlConn.setDoInput(true);
            // Caller headers are sent as given; the empty User-Agent is set only when no headers
            // were passed.
            if (mAddHeaders != null && mAddHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : mAddHeaders.entrySet()) {
                    urlConn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            } else {
                // Default Header
                urlConn.setRequestProperty("User-Agent", "");
            }
            // The body is written as UTF-8 only when non-empty, and before timing starts, so
            // upload time is not counted.
            if (mBody != null && mBody.length() > 0) {
                final OutputStream os = urlConn.getOutputStream();
                final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, Charset.forName("UTF-8")));
                writer.write(mBody);
                writer.flush();
                writer.close();
                os.close();
            }
            final long startTime = System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    urlConn.disconnect();
                }
            }, mTimeout);
            logDebug("Request headers: " + urlConn.getRequestProperties().toString());
            // getResponseCode sends the request and blocks for the reply status; a non-200 reply
            // keeps the server's code and message but gets no body or headers.
            statusCode = urlConn.getResponseCode();
            statusMessage = urlConn.getResponseMessage();
            logDebug("Response code: " + urlConn.getResponseCode());

            if (urlConn.getResponseCode() == 200) {
                logDebug("Content-Type: " + urlConn.getContentType());
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                StringBuffer sb = new StringBuffer("");
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                handler.removeCallbacksAndMessages(null);
                urlConn.disconnect();


                // Elapsed time here includes reading the body and disconnecting; a 200 reply that
                // took mTimeout or longer, say 5200 ms against 5000, is reported as status 1 with
                // TIMEOUT, and its body and headers are dropped.
                time = (int)(System.currentTimeMillis() - startTime);
                //Timout Error
                if (time < (long) mTimeout)
                {
                    bodyResponse = sb.toString();
                    logDebug("Content size: " + bodyResponse.length());
                    headersResponse = new HashMap<String, String>();

                    // Multiple values for one header are joined with commas and the trailing comma
                    // is cut, so values a and b become "a,b"; the entry with a null key, the
                    // status line, is skipped.
                    for (Map.Entry<String, List<String>> entry : urlConn.getHeaderFields().entrySet()) {
                        String values = "";
                        for (String value : entry.getValue()) {
                            values += value +",";
                        }
                        if(entry.getKey() != null && !Objects.equals(entry.getKey(), "null"))
                            headersResponse.put(entry.getKey(), values.substring(0, values.length() - 1));
                    }
                } else {
                    statusCode = 1;
                    statusMessage = "TIMEOUT";
                }

            } else {
                time = (int)(System.currentTimeMillis() - startTime);
            }
        } catch (final Exception e) {
            // A socket timeout reports status 1, TIMEOUT and a time equal to mTimeout; any other
            // exception reports status 1 and ERROR with time left as it was.
            if (e instanceof SocketTimeoutException) {
                e.getMessage();
                e.getClass().toString();

                statusCode = 1;
                statusMessage = "TIMEOUT";
                time = mTimeout;

            } else {
                e.getMessage();
                e.getClass().toString();

                statusCode = 1;
                statusMessage = "ERROR";
            }

            logDebug("Exception: " + e.getMessage());
        } finally {
            handler.removeCallbacksAndMessages(null);
            if (openConn != null) {
                openConn.disconnect();
            }
        }
    }

    /**
     * Same steps as execWS over HTTPS, with two differences: elapsed time is taken before the
     * disconnect, and an exception other than a socket timeout reports status 2 instead of 1.
     */
    private void execWSS() {
        if(Looper.myLooper()==null)
            Looper.prepare();

        final Handler handler = new Handler(Looper.getMainLooper());
        HttpsURLConnection openConn = null;
        try {
            logDebug("Calling: " + mUrl);
            final HttpsURLConnection urlConn = (HttpsURLConnection) mSUrl.openConnection();
            openConn = urlConn;
            urlConn.setConnectTimeout(mTimeout);
            urlConn.setReadTimeout(mTimeout);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod(mMethod);
            urlConn.setDoInput(true);
            if (mAddHeaders != null && mAddHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : mAddHeaders.entrySet()) {
                    urlConn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            } else {
                //Default Header
                urlConn.setRequestProperty("User-Agent", "");
            }
            if (mBody != null && mBody.length() > 0) {
                final OutputStream os = urlConn.getOutputStream();
                final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, Charset.forName("UTF-8")));
                writer.write(mBody);
                writer.flush();
                writer.close();
                os.close();
            }
            final long startTime = System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    urlConn.disconnect();
                }
            }, mTimeout);
            logDebug("Request headers: " + urlConn.getRequestProperties().toString());
            statusCode = urlConn.getResponseCode();
            statusMessage = urlConn.getResponseMessage();
            logDebug("Response code: " + urlConn.getResponseCode());

            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                logDebug("Content-Type: " + urlConn.getContentType());
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                StringBuffer sb = new StringBuffer("");
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                time = (int)(System.currentTimeMillis() - startTime);
                handler.removeCallbacksAndMessages(null);
                urlConn.disconnect();

                if (time < (long) mTimeout)
                {
                    bodyResponse = sb.toString();
                    logDebug("Content size: " + bodyResponse.length());
                    headersResponse = new HashMap<String, String>();

                    for (Map.Entry<String, List<String>> entry : urlConn.getHeaderFields().entrySet()) {
                        String values = "";
                        for (String value : entry.getValue()) {
                            values += value +",";
                        }
                        if(entry.getKey() != null && !Objects.equals(entry.getKey(), "null"))
                            headersResponse.put(entry.getKey(), values.substring(0, values.length() - 1));
                    }
                } else {
                    statusCode = 1;
                    statusMessage = "TIMEOUT";
                }

            } else {
                time = (int)(System.currentTimeMillis() - startTime);
            }
        } catch (final Exception e) {
            if (e instanceof SocketTimeoutException) {
                e.getMessage();
                e.getClass().toString();

                statusCode = 1;
                statusMessage = "TIMEOUT";
                time = mTimeout;
            } else {
                e.getMessage();
                e.getClass().toString();

                statusCode = 2;
                statusMessage = "ERROR";
            }

            logDebug("Exception: " + e.getMessage());
        } finally {
            handler.removeCallbacksAndMessages(null);
            if (openConn != null) {
                openConn.disconnect();
            }
        }
    }

    public void sendTask()
    {
        // When the network check fails nothing is stored or sent.
        if (!checkAndInterruptIfNoNetwork()) {
            return;
        }

        try{
            // A malformed URL or URI is swallowed, so the report below still goes out with the
            // default status 1 and ERROR.
            mSUrl = new URL(mUrl);
            final URI sUri = mSUrl.toURI();
            if (sUri.getScheme().equalsIgnoreCase("https")) {
                execWSS() ;
            } else {
                execWS() ;
            }
        } catch (URISyntaxException e) {
            e.getMessage();
        } catch (MalformedURLException e) {
            e.getMessage();
        }

        // A force-cancelled task stores nothing and sends no event, even if the request has
        // already run.
        if(!isForceCanceled()) {
            JaldeniaTestIspApiUrlRespPrivate ntiaurp = new JaldeniaTestIspApiUrlRespPrivate();
            ntiaurp.setUrl(mUrl);
            ntiaurp.setMethod(mMethod);
            ntiaurp.setStatusCode(statusCode);
            ntiaurp.setStatusMessage(statusMessage);
            ntiaurp.setHeaders(headersResponse);
            ntiaurp.setBody(bodyResponse);
            ntiaurp.setTime(time);

            if (isStart) {
                EngineSingleton.getInstance().setIspApiUrlRespStart(ntiaurp);
            } else {
                EngineSingleton.getInstance().setIspApiUrlRespEnd(ntiaurp);
            }

            sendEventToTestController(isStart == true ? 30710 : 30760);
        }
    }

    @Override
    public void setForceCanceled(boolean forceCanceled) {
        super.setForceCanceled(forceCanceled);
        if (mFuture != null) {
            mFuture.cancel(true);
        }
    }
}
