/*
 * Fetches the /tcpinfo text of one test server on a worker thread and stores it on that server's
 * download or upload stats. run finds the server through the engine singleton and builds the
 * address from the scheme and port of the server's download or upload URL and its host name. It
 * sends the request with the connection id header and joins the response body lines. mTestType 1
 * selects download stats and 2 selects upload stats, for both the lookup and the write-back. A
 * malformed URL or an I/O failure ends the run without writing, while a non-200 response writes an
 * empty string.
 */
package com.jaldenia.lib.engine;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

class TcpInfoRequest extends LogClass implements Runnable {

    /**
     * In milliseconds; used as the connect timeout and as the first timer argument.
     */
    final int GLOBAL_TIMEOUT = 10000;

    /**
     * Index into both the engine's server list and the per-server stats list of the chosen
     * direction.
     */
    private int mServerIndex;
    private String mConnectionId;
    private int mTestType;
    /**
     * Created after the response code arrives. Its finish and cancel callbacks disconnect the
     * connection, and it is cancelled in the finally block.
     */
    CustomTimer mTickLoopTimer;


    public TcpInfoRequest(int serverIndex, String connectionId, int testType) {
        mServerIndex = serverIndex;
        mConnectionId = connectionId;
        mTestType = testType;
    }

    @Override
    public void run() {
        logDebug("Server index: " + mServerIndex);

        // Protect array out of index
        if (EngineSingleton.getInstance().getServersList().size() <= mServerIndex)
            return;

        // Get servers stats objects
        JaldeniaInfoServerPrivate server = null;
        if (mTestType == 1) {
            JaldeniaTestBitrateStatsPrivate d = EngineSingleton.getInstance().getTest().getSpeed().getDownload();
            JaldeniaTestServerBitrateStatsPrivate serverStats = d.getServersStats().get(mServerIndex);
            server = serverStats.getServer();
        }
        if (mTestType == 2) {
            JaldeniaTestBitrateStatsPrivate u = EngineSingleton.getInstance().getTest().getSpeed().getUpload();
            JaldeniaTestServerBitrateStatsPrivate serverStats = u.getServersStats().get(mServerIndex);
            server = serverStats.getServer();
        }

        URL url;
        try {
            String downloadUrl;
            if (mTestType == 2)
                downloadUrl = server.getUploadUrl();
            else
                downloadUrl = server.getDownloadUrl();

            // Only the scheme and port of this URL are used; the host comes from
            // server.getHostName().
            URL downloadUrlObject = new URL(downloadUrl);

            String protocol = "http";
            int port = downloadUrlObject.getPort();

            try {
                // If toURI fails, the scheme stays http.
                protocol = downloadUrlObject.toURI().getScheme();
            } catch (URISyntaxException ignored) {}

            String address = protocol + "://" + server.getHostName() + (port > 0 ? ":" + port : "") + "/tcpinfo";
            url = new URL(address);
        } catch (MalformedURLException ignored) {
            return;
        }

        logDebug("URL: " + url.toString());

        StringBuilder test = new StringBuilder();

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("jaldeNia-Connection-ID", mConnectionId);
            // Reads may take up to 30 s, longer than the 10 s connect timeout.
            urlConnection.setReadTimeout(30000);
            urlConnection.setConnectTimeout(GLOBAL_TIMEOUT);

            final HttpURLConnection finalUrlConnection = urlConnection;
            // getResponseCode carries out the request, so the timer below starts only once the
            // server has answered.
            int responseCode = urlConnection.getResponseCode();

            // The timer arguments are GLOBAL_TIMEOUT and GLOBAL_TIMEOUT + 6000, that is 10000 and
            // 16000 ms; onTick does nothing.
            mTickLoopTimer = new CustomTimer(GLOBAL_TIMEOUT, (GLOBAL_TIMEOUT + 6000), 0, new CustomTimer.TimerTickListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (finalUrlConnection != null) {
                        finalUrlConnection.disconnect();
                    }
                }

                @Override
                public void onCancel() {
                    if (finalUrlConnection != null) {
                        finalUrlConnection.disconnect();
                    }
                }
            });

            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                // readLine strips line terminators, so a multi-line body is stored as one joined
                // string.
                while ((line = reader.readLine()) != null) {
                    test.append(line);
                }
            }
        } catch (IOException ignored) {
            return;
        } finally {
            if (mTickLoopTimer != null) {
                mTickLoopTimer.cancel();
            }
        }

        // Put string to right object
        if (mTestType == 1) {
            // The stats are looked up again by index here rather than reusing the earlier lookup.
            JaldeniaTestBitrateStatsPrivate d = EngineSingleton.getInstance().getTest().getSpeed().getDownload();
            JaldeniaTestServerBitrateStatsPrivate serverStats = d.getServersStats().get(mServerIndex);
            serverStats.setTcpInfo(test.toString());
        }
        if (mTestType == 2) {
            JaldeniaTestBitrateStatsPrivate u = EngineSingleton.getInstance().getTest().getSpeed().getUpload();
            JaldeniaTestServerBitrateStatsPrivate serverStats = u.getServersStats().get(mServerIndex);
            serverStats.setTcpInfo(test.toString());
        }

        logDebug(test.toString());
    }
}
