/*
 * Measures network latency against the first server's latency URL by sending small HTTP GET
 * requests over a raw SocketChannel, wrapped in a TLS client channel when the scheme is https.
 * run() performs up to mNbSamples+1 samples. Each sample times the connect step (plus the TLS
 * handshake) and one or more request/response round trips, then stores one value chosen according
 * to the protocol code. Each sample after #0 is reported to the controller through
 * buildSampleToSend. After the loop, warm-up sample #0 is dropped and the average, minimum, jitter
 * and median are written into the engine singleton by setResults before a final event is sent. A
 * CustomTimer closes the socket channel when it expires, which bounds the blocking handshake and
 * request steps.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;

import tlschannel.ClientTlsChannel;
import tlschannel.HeapBufferAllocator;

class TestSpeedLatencyTask extends TestTask implements Runnable {
    /**
     * Number of measured samples; the loop adds a warm-up sample #0 that is discarded at the end,
     * so it runs up to mNbSamples+1 iterations.
     */
    private final int mNbSamples;
    private final long mSampleInterval;
    /**
     * Window in ms, fixed at 100 by the constructor, during which keep-alive requests are repeated
     * inside one sample.
     */
    private final int mMicroSampleInterval;
    /**
     * Per-sample timeout in ms; it is also the value stored for a failed sample and the cap on
     * every stored value, and half of it becomes the socket SO timeout.
     */
    private final int mSampleTimeout;
    /**
     * Factor used in no-keep-alive mode to decide whether the download time or the connect time
     * represents a sample.
     */
    private final float mTasThreshold;
    /**
     * Numeric protocol code from JaldeniaLatencyProtocolTypeMother; 4101 and 4102 are the two
     * codes that change behaviour in run().
     */
    private final int mProtocol;
    private final String mUserAgent;

    private final List<ServersModel> mServerList;

    private long mDuration = 0;

    public TestSpeedLatencyTask(Context context, List<ServersModel> serversList, int nbSamples, long sampleInterval, long sampleTimeout, float tasThreshold, String protocol){
        super(context);
        mServerList = serversList;
        mNbSamples = nbSamples;
        mSampleInterval = sampleInterval;
        mMicroSampleInterval = 100;
        // The long timeout is narrowed to int here, and that int is used for every comparison and
        // stored value.
        mSampleTimeout = (int) sampleTimeout;
        mTasThreshold = tasThreshold;
        mProtocol = JaldeniaLatencyProtocolTypeMother.getTypeOfString(protocol);
        logDebug("mSampleTimeout" + sampleTimeout);
        mUserAgent = "jaldeNia-AND-Latency/Engine:" + EngineSingleton.getInstance().getInfo().getApp().getEngineVersion();
    }

    /**
     * Builds the raw HTTP/1.1 request head, ending with an empty line; for example, pid 3 and path
     * /lat give "GET /lat?pid=3&r=<random> HTTP/1.1", so every request URL differs.
     */
    private String getHeader(int pid, String host, String path) {
        String keepAlive = "Connection: close";
        // 4102: HTTP keep-alive protocol
        if (mProtocol == 4102) {
            keepAlive = "Connection: keep-alive\r\nKeep-alive: 300";
        }
        String httpRequest = Transaction.Method.GET.name() + " " + path + "?pid=" + pid + "&r=" + Math.random() + " HTTP/1.1\r\n" +
                "Host: " + host + "\r\n" +
                "User-Agent: " + mUserAgent + "\r\n" +
                "Cache-control: no-cache,max-age=0,must-revalidate" + "\r\n" +
                keepAlive + "\r\n\r\n";
        logDebug("Sending HEADER: " + httpRequest);
        return httpRequest;
    }

    @Override
    public void run() {
        SocketChannel socketChannel = null;
        ClientTlsChannel clientTlsChannel = null;
        WritableByteChannel byteChannel = null;
        CustomTimer requestTimeout = null;
        ArrayList<Long> sampleArray = new ArrayList<>();

        // Single 1024-byte receive buffer shared by all reads; each request gets one read call, so
        // longer responses are only partly consumed.
        ByteBuffer buff = ByteBuffer.allocate(1024);
        Uri mLatencyURL = Uri.parse(mServerList.get(0).getLatencyURL());
        // Only the first server in the list is measured.
        boolean isHttps = mLatencyURL.getScheme().equals("https");
        int port = mLatencyURL.getPort();
        if (port == -1){
            port = isHttps ? 443 : 80;
        }
        SSLContext sslContext = null;
        // If the default TLS context cannot be obtained, the exception is swallowed and sslContext
        // stays null.
        try {
            if (isHttps) {
                sslContext  = SSLContext.getDefault();
            }
        } catch (NoSuchAlgorithmException e) {
            // Do nothing
        }

        logDebug("Latency URL : " + mLatencyURL.getPath());
        logDebug("Host : " + mLatencyURL.getHost() + " Port : " + port);

        logDebug("Starting measurement loop ...");
        // Declared outside the loop, so when keep-alive reuses an open channel the previous
        // sample's connect time is carried into the next sample.
        long connectTimeMs = -1;
        // i runs from 0 to mNbSamples inclusive; sample #0 acts as a warm-up and is removed before
        // the statistics are computed.
        for (int i = 0; i <= mNbSamples && !Thread.currentThread().isInterrupted(); i++) {
            // Samples 0 and 1 start without this pre-wait; later samples sleep mSampleInterval
            // here, on top of the end-of-sample padding further down.
            if (i > 1) {
                logDebug("");
                logDebug("Waiting " + mSampleInterval + " ms before next sample...");
                try {
                    Thread.sleep(mSampleInterval);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            logDebug("");
            logDebug("Starting measurement sample #" + i);
            // Both marks start at the sample's beginning: the first bounds the connect step and
            // the failure sleep, the second drives the padding at the end of the sample.
            long sampleConnectTimeout = System.currentTimeMillis();
            long sampleTimeout = sampleConnectTimeout;
            long downloadTimeMs = -1;
            try {
                logDebug("socketChannel null ? " + socketChannel);
                // An open channel is reused: connect step is skipped
                if (socketChannel == null || !socketChannel.isOpen()) {
                    logDebug("socketChannel null 2 ? " + socketChannel);
                    if (socketChannel == null || !socketChannel.isOpen()) {
                        socketChannel = SocketChannel.open();

                        // When the timer expires, onFinish closes the channel captured by init, so
                        // a stalled handshake, write or read fails with an exception that the
                        // catch below turns into a failed sample; the trailing braces create an
                        // anonymous CustomTimer subclass.
                        requestTimeout = new CustomTimer(mSampleTimeout, mSampleTimeout, 0L, new CustomTimer.TimerTickListener() {

                            SocketChannel socketChannel = null;

                            public CustomTimer.TimerTickListener init(SocketChannel sockChannel) {
                                this.socketChannel = sockChannel;
                                return this;
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                try {
                                    if (socketChannel != null) {
                                        socketChannel.close();
                                    }
                                } catch (IOException e1) {
                                    // Do nothing
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }.init(socketChannel)) {};
                    }

                    logDebug("socketChannel null 3 ? " + socketChannel);
                    if (isHttps) {
                        try {
                            clientTlsChannel = ClientTlsChannel.newBuilder(socketChannel, sslContext)
                                    .withEncryptedBufferAllocator(new HeapBufferAllocator())
                                    .withPlainBufferAllocator(new HeapBufferAllocator())
                                    .build();
                        } catch (Throwable tlsError) {
                            // byteChannel falls back to the plain socket before the build error is
                            // rethrown to the sample's catch block.
                            byteChannel = socketChannel;
                            throw tlsError;
                        }
                        byteChannel = clientTlsChannel;
                    } else {
                        byteChannel = socketChannel;
                    }

                    // The SO timeout is half the sample timeout, for example 2000 ms gives 1000
                    // ms.
                    socketChannel.socket().setSoTimeout(mSampleTimeout / 2);

                    socketChannel.configureBlocking(true);
                    socketChannel.socket().connect(new InetSocketAddress(mLatencyURL.getHost(), port), mSampleTimeout);

                    logDebug("Sample #" + i + " finished connect step.");
                    connectTimeMs = System.currentTimeMillis() - sampleConnectTimeout;
                    // A connect that took longer than mSampleTimeout, for example 2300 ms against
                    // 2000, marks connectTimeMs as -1 and skips the TLS handshake.
                    if ((sampleConnectTimeout + mSampleTimeout) < System.currentTimeMillis()) {
                        logDebug("timeout 1");
                        connectTimeMs = -1;
                    } else {
                        if (isHttps) {
                            logDebug("Make TLS handshake");
                            long beginHandshake = System.currentTimeMillis();
                            // The timer is armed only around the handshake, so a stalled handshake
                            // closes the channel.
                            requestTimeout.start();
                            clientTlsChannel.handshake();
                            requestTimeout.cancel();
                            long handshakeElapsed = (System.currentTimeMillis() - beginHandshake);
                            logDebug("Made TLS handshake in " + handshakeElapsed + " ms.");
                        }
                    }
                }

                // download
                logDebug("go to finish connect");
                // loop counts round trips and duration sums their times, so downloadTimeMs becomes
                // the mean round trip of this sample.
                int loop = 0;
                long duration = 0;
                mDuration = 0;
                long microSampleTimeout = System.currentTimeMillis();
                // The timer is disarmed before the loop and re-armed at the start of each round
                // trip.
                requestTimeout.cancel();
                while (true) {
                    requestTimeout.start();
                    logDebug("go to micro loop " + loop);
                    long beginTime = System.currentTimeMillis();
                    // The sample index is sent as pid, and the request is encoded as ASCII bytes.
                    byteChannel.write(Charset.forName("ASCII").encode(getHeader(i, mLatencyURL.getHost(), mLatencyURL.getEncodedPath())));
                    // A write that already exceeded the timeout marks the sample as failed before
                    // any read.
                    if ((beginTime + (long) mSampleTimeout) < System.currentTimeMillis()) {
                        logDebug("timeout 2");
                        connectTimeMs = -1;
                        break;
                    }
                    logDebug("Sample #" + i + "/" + loop + " sent HTTP request.");

                    int end = 0;
                    // read HTTP response
                    logDebug("mDuration = " + mDuration + " / mSampleTimeout : " + mSampleTimeout);

                    if (!Thread.currentThread().isInterrupted()) {
                        // One read per request; end is the number of bytes read, and only that
                        // prefix of the buffer is logged.
                        end = socketChannel.read(buff);
                        logDebug("in = " + end);
                        logDebug("Got HTTP response: " + new String(buff.array(), Charset.forName("ASCII")).substring(0, end));
                        ((Buffer) buff).clear();
                    }

                    logDebug("end = " + end);
                    long timeStopInLoop = System.currentTimeMillis();
                    // Each round trip covers the write plus the read, measured from beginTime.
                    duration += timeStopInLoop - beginTime;
                    loop++;

                    // An over-long round trip sets connectTimeMs to -1; downloadTimeMs is still
                    // computed after the break, so keep-alive mode stores it capped at the
                    // timeout, while no-keep-alive mode stores a timeout.
                    if ((beginTime + (long) mSampleTimeout) < System.currentTimeMillis()) {
                        logDebug("timeout 3");
                        connectTimeMs = -1;
                        break;
                    }

                    // 4101: HTTP without keep-alive, a single request per sample
                    if (mProtocol == 4101 || Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    // In keep-alive mode, requests repeat on the same connection until 100 ms have
                    // passed since the loop began; for example, 30 ms round trips end after the
                    // fourth one (at 120 ms), giving 120/4 = 30.
                    requestTimeout.cancel();
                    if (System.currentTimeMillis() > (microSampleTimeout + mMicroSampleInterval)) {
                        break;
                    }
                }
                // If the first write already hit the timeout, loop is still 0 and this division
                // throws ArithmeticException, which the catch below treats as a failed sample.
                downloadTimeMs = (duration / loop);
            } catch (Throwable e) {
                logDebug("Sample #" + i + " Caught exception: " + e.toString());
                // A failed sample sleeps out the rest of its timeout so that it lasts about as
                // long as a timed-out one; for example, with a 2000 ms timeout and a failure after
                // 300 ms, it sleeps 1700 ms.
                long sleepTimeMs = Math.max(0, mSampleTimeout - (System.currentTimeMillis() - sampleConnectTimeout));
                try {
                    Thread.sleep(sleepTimeMs);
                } catch (InterruptedException ex) {
                    // Do nothing
                }
                connectTimeMs = -1;
                downloadTimeMs = connectTimeMs = -1;
            }

            // An interrupted sample exits before any value is stored for it.
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            // Sample processing
            logDebug("Sample #" + i + " [STATS] timeConnect : " + connectTimeMs + " timeDownload : " + downloadTimeMs);

            if (mProtocol == 4102) {
                // Connection keep-alive: timeDownload is saved
                if (downloadTimeMs >= 0) {
                    logDebug("Sample saving timeDownload");
                    sampleArray.add(Math.min(mSampleTimeout, downloadTimeMs));
                } else {
                    logDebug("Sample #" + i + " saving TIMEOUT (" + mSampleTimeout + ")");
                    sampleArray.add((long) mSampleTimeout);
                }
            }

            // NO keep-alive
            if (mProtocol == 4101) {
                long sampleResult;
                // Zero counts as missing; with threshold 2.0, connect 10 and download 40 give 40
                // (20 < 40), connect 30 and download 40 give 30, and connect 50 and download 40
                // give 40.
                if (connectTimeMs > 0 && downloadTimeMs > 0) {
                    // We need both connectTimeMs and downloadTimeMs for this "if"
                    if (connectTimeMs < downloadTimeMs && ((float) connectTimeMs * mTasThreshold) < (float) downloadTimeMs) {
                        // Download time exceeds connect time by more than the TAS threshold factor: download time is used
                        logDebug("Sample #" + i + " saving timeDownload (tasThreshold: " + mTasThreshold + ")");
                        sampleResult = Math.min(mSampleTimeout, downloadTimeMs);
                    } else if (downloadTimeMs >= connectTimeMs) {
                        logDebug("Sample #" + i + " saving timeConnect (tasThreshold: " + mTasThreshold + ")");
                        sampleResult = Math.min(mSampleTimeout, connectTimeMs);
                    } else {
                        logDebug("Sample #" + i + " saving timeDownload (<timeConnect)");
                        sampleResult = Math.min(mSampleTimeout, downloadTimeMs);
                    }
                } else {
                    logDebug("Sample #" + i + " saving TIMEOUT (" + mSampleTimeout + ")");
                    sampleResult = mSampleTimeout;
                }
                sampleArray.add(sampleResult);
            }

            // Wait for remaining time if needed
            long sleepTimeMs = (System.currentTimeMillis() - sampleTimeout);
            if (sleepTimeMs < mSampleInterval) {
                try {
                    Thread.sleep(mSampleInterval - sleepTimeMs);
                } catch (InterruptedException ignored) { }
            }

            // New sample is available
            if (i >= 1 && !isForceCanceled()) {
                logDebug("Sample #" + i + " sending JaldeniaEventTestSpeedLatencyNewSample");
                sendEventToController(34100,
                        buildSampleToSend(sampleArray.get(i), sampleArray.size() - 1));
            }

            // Close connection
            if (Thread.currentThread().isInterrupted() || mProtocol == 4101 || i >= mNbSamples) {
                if (socketChannel != null) {
                    try {
                        logDebug("Sample #" + i + " closing socket...");
                        if (!isHttps) {
                            // The plain socket is closed directly only when TLS is not in use
                            socketChannel.socket().close();
                        }
                        logDebug("Sample #" + i + " socket closed!");
                        logDebug("Sample #" + i + " closing socket channel...");
                        // The TLS session is shut down before the underlying channel is closed.
                        if (isHttps && clientTlsChannel != null) {
                            clientTlsChannel.shutdown();
                        }
                        socketChannel.close();
                        logDebug("Sample #" + i + " socket channel closed!");
                    } catch (Exception e) {
                        logDebug("Sample #" + i + " socket closing error: " + e.getMessage());
                        // Fallback close after a failure: the TLS shutdown in https mode, the
                        // plain channel otherwise.
                        try {
                            logDebug("Sample #" + i + " closing socket channel...");
                            if (isHttps && clientTlsChannel != null) {
                                clientTlsChannel.shutdown();
                            } else {
                                socketChannel.close();
                            }
                            logDebug("Sample #" + i + " socket channel closed!");
                        } catch (Exception ex) {
                            // Do nothing
                        }
                    }
                }
            }
        }
        logDebug("Measurement loop ended!");
        logDebug("Excluding sample #0...");
        if (sampleArray.size() > 0) {
            // Drops warm-up sample #0 so that it does not affect any statistic.
            sampleArray.remove(0);
        }

        Iterator<Long> sampleIterator = sampleArray.iterator();
        ArrayList<Long> successFullSamples = new ArrayList<>();

        long sum = 0;
        long latencyMax = 0;
        // Starts at 100000 so that the first sample always becomes the minimum.
        long latencyMin = 100000;
        long latency = 0;
        long jitterMax = 0;

        // The minimum is tracked as a running value, and for samples below the timeout the jitter
        // is the largest excess over the minimum seen so far; for example, 30, 20, 50 give a
        // minimum of 20 and a jitter of 30.
        while (sampleIterator.hasNext()) {
            latency = sampleIterator.next();
            successFullSamples.add(latency);
            latencyMin = Math.min(latency, latencyMin);
            if (latency < mSampleTimeout) {
                latencyMax = Math.max(latencyMax, Math.max(0, latency - latencyMin));
                if (latencyMax < jitterMax) {
                    // Do nothing
                } else {
                    jitterMax = latencyMax;
                }
            }
            // The sum includes timed-out samples, which are stored as mSampleTimeout.
            sum += latency;
        }

        if (sampleArray.size() > 0) {
            // Integer average, truncated; for example, 3999 over 2 samples gives 1999.
            sum = sum / sampleArray.size();
        }

        long median = 0;
        Collections.sort(successFullSamples);
        // Median of the sorted samples; for example, 10, 20, 30, 40 gives (20+30)/2 = 25, while
        // one or two samples fall back to the average.
        if (successFullSamples.size() > 2) {
            if (successFullSamples.size() % 2 == 0) {
                long samplePlus = successFullSamples.get(successFullSamples.size() / 2);
                long sampleMinus = successFullSamples.get(successFullSamples.size() / 2 - 1);
                median = (samplePlus + sampleMinus) / 2;
            } else {
                median = successFullSamples.get(Math.abs(successFullSamples.size() / 2));
            }
        } else if (successFullSamples.size() > 0) {
            median = sum;
        }

        // The long statistics are widened to double for the shared latency result.
        setResults(sum, latencyMin, jitterMax, median);

        logDebug("Final stats: average=" + sum + " minimum=" + latencyMin + " jitter=" + jitterMax + " ...");

        // Handle jaldeNia event to broadcast
        if (sum == mSampleTimeout) {
            logDebug("average == timeout, sending JaldeniaEventTestSpeedLatencyStatsConnectionLost for interruption");
            sendEventToController(34440);
            return;
        } else if (Thread.currentThread().isInterrupted()) {
            if (!isForceCanceled()) {
                logDebug("Thread interrupted, sending JaldeniaEventTestSpeedLatencyError");
                sendEventToController(34300);
            }
        } else {
            if (!isForceCanceled()) {
                logDebug("Sending JaldeniaEventTestSpeedLatencyStats");
                sendEventToController(34400);
            }
        }

        logDebug("Run completed!");
    }

    private JaldeniaTestLatencySamplePrivate buildSampleToSend(long sampleLatency, int samplesSize) {
        JaldeniaTestLatencySamplePrivate sampleObject = new JaldeniaTestLatencySamplePrivate();
        // The division happens before the multiplication, so with mNbSamples 3 each sample adds 33
        // and the last one reports 99.
        int progress = Math.min(100 / mNbSamples * samplesSize, 100);
        sampleObject.setLatency(sampleLatency);
        sampleObject.setProgress(progress);
        // 1005: timeout, 1001: valid
        sampleObject.setStatus(sampleLatency == mSampleTimeout ? 1005 : 1001);
        return sampleObject;
    }

    /**
     * Writes the results into the engine's shared latency object and stores the protocol back as
     * its string form.
     */
    private void setResults(double average, double minimum, double jitter, double median) {
        EngineSingleton.getInstance().getTest().getSpeed().getLatency().setAverage(average);
        EngineSingleton.getInstance().getTest().getSpeed().getLatency().setJitter(jitter);
        EngineSingleton.getInstance().getTest().getSpeed().getLatency().setMedian(median);
        EngineSingleton.getInstance().getTest().getSpeed().getLatency().setMinimum(minimum);
        EngineSingleton.getInstance().getTest().getSpeed().getLatency().setProtocol(JaldeniaLatencyProtocolTypeMother.getStringOfType(mProtocol));
    }
}
