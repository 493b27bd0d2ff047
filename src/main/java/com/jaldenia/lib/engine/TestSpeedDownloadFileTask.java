/*
 * Measures download throughput by fetching one file with a hand-built HTTP/1.1 GET over a blocking
 * socket channel, optionally wrapped in TLS. run() generates a connection id, creates per-server
 * byte counters, starts the worker threads (one here) that each run doTest, then joins them and
 * publishes the final sample. doTest connects, handshakes, sends the request, checks the headers
 * with hasValidServerResponse, starts the shared tick timer and feeds body bytes into the
 * per-server counters. On each tick, updateTotalBytesTransferredAndBuildSample turns the counters'
 * deltas into global and per-server samples for the controller. setResults writes the outcome into
 * the engine singleton from whichever path ends the test: run(), the tick timer's finish, a worker
 * error or the freeze timer.
 */
package com.jaldenia.lib.engine;

import com.jaldenia.fleet.Utils.DeadlineTimer;
import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import tlschannel.ClientTlsChannel;
import tlschannel.HeapBufferAllocator;
import tlschannel.TlsChannel;

/**
 * Fields are shared between the worker threads, the tick timer callbacks and the thread calling
 * run(); per-server counters are guarded by locking mBytesTransferredPerServer, the timer by
 * locking itself.
 */
class TestSpeedDownloadFileTask extends TestTask implements Runnable {

    /**
     * Cumulative per-server counters keyed by server id, created in run() before any worker
     * starts, since doTest calls get(serverId) on them without a null check.
     */
    private final SparseArray<BytesTransferred> mBytesTransferredPerServer = new SparseArray<>();
    /**
     * Advanced only by the tick code from the sum of per-server totals, so it lags the workers by
     * up to one tick and excludes bytes read after the last sample.
     */
    private final BytesTransferred mBytesTransferredGlobal = new BytesTransferred();
    /**
     * Server id to index in the download servers-stats list, written by doTest so the tick code
     * can attach per-server samples to the right entry.
     */
    private final SparseIntArray mServersIndexes = new SparseIntArray();

    /**
     * Sum of all per-server totals at the previous sample; the difference from the new sum is the
     * sample's byte count.
     */
    private long mBytesLastTick = 0;
    /**
     * Bits per second averaged since mStartTime, not over one tick; it drives the read buffer size
     * in doTest.
     */
    private long mInstantBitrate = 0;

    /**
     * Milliseconds since mStartTime, updated by onTick, onFinish and the end of run(); the connect
     * loop in doTest also reads it.
     */
    private long mDuration = 0;
    /**
     * mDuration at the previous sample, used to derive each sample's deltaTime.
     */
    private long mDurationLastTick;

    /**
     * Follows mDuration until the regular period begins, then stays fixed, so it ends up as the
     * slow-start length actually observed.
     */
    private long mSlowStartDuration = 0;
    /**
     * Only the first worker to connect sets this and mTLSHandshakeTime, since both are written
     * only while still zero.
     */
    private long mConnectTime = 0;
    private long mTLSHandshakeTime = 0;
    /**
     * Zero until startTickLoopTimer runs; the non-zero value is what stops a second start.
     */
    private long mStartTime = 0;
    private boolean mInRegularPeriod = false;

    private final CustomTimer mTickLoopTimer;
    private final long mMaxDuration;
    private final long mSlowStartPeriod;

    private final List<JaldeniaInfoServerPrivate> mServerList;
    private final int mNbThreads;

    private Thread[] mThreadsArray;
    /**
     * One flag per worker, set on end of stream, on leaving the body loop, or on an IOException
     * after the whole file arrived; run() and onFinish treat any false flag as an unfinished
     * download.
     */
    private boolean[] mDownloadCompleted;

    private final int mInitialSocketReadBufferSize;
    private final int mMaxSocketReadBufferSize;
    private int mCurrentBufferSize;
    /**
     * Bitrate-to-buffer-size ratio above which the read buffer grows; below half of it the buffer
     * shrinks.
     */
    private final float mBufferSwitchTreshold;

    /**
     * Deadline from just before the request is sent until the headers are accepted; on expiry it
     * ends the whole test.
     */
    private DeadlineTimer mFreezeTimer;

    /**
     * Expected body length; zero means hasValidServerResponse adopts the first positive
     * Content-Length.
     */
    private long mFileSize;
    /**
     * Body bytes summed over all workers, excluding header bytes.
     */
    private long mTotalBytesReceivedContent;

    public boolean mFirstByteReceived = false;

    private final String mUserAgent;

    public TestSpeedDownloadFileTask(final Context context, List<JaldeniaInfoServerPrivate> nisp, int socketReadBufferSize, long maxDuration, long slowStartPeriod, long contentSize) {
        super(context);

        mSlowStartPeriod = slowStartPeriod;
        mServerList = nisp;
        mMaxDuration = maxDuration;

        // With a single thread the loop in run() takes mServerList.get(0 % size), so only the
        // first listed server is used.
        mNbThreads = 1;
        mInitialSocketReadBufferSize = 1024;
        // Evaluates to 156.25, so a 1024-byte buffer is kept until the average bitrate exceeds
        // about 160,000 bit/s.
        mBufferSwitchTreshold = 2500 / 16f;

        /* fix for hack-case if fileSize = 0 -> it will be calculated */
        mFileSize = contentSize;

        // The receive buffer of a fresh unconnected socket is read as the system default; if that
        // fails the caller's size is used alone.
        int tcpMaxSocketReadBufferSize;
        Socket probeSocket = new Socket();
        try {
            tcpMaxSocketReadBufferSize = probeSocket.getReceiveBufferSize();
        } catch (SocketException e) {
            tcpMaxSocketReadBufferSize = socketReadBufferSize;
        } finally {
            try {
                probeSocket.close();
            } catch (IOException ignore) {
            }
        }
        // The cap is the smaller of the two, e.g. a probe of 65536 and an argument of 131072 give
        // 65536.
        mMaxSocketReadBufferSize = Math.min(tcpMaxSocketReadBufferSize, socketReadBufferSize);

        mCurrentBufferSize = mInitialSocketReadBufferSize;

        mUserAgent = "jaldeNia-DownloadFile-Test/AND-" + EngineSingleton.getInstance().getInfo().getApp().getEngineVersion();

        // The timer is given the whole test length, regular period plus slow start, so onFinish
        // marks the hard end of the test.
        mTickLoopTimer = new CustomTimer(
                mMaxDuration + mSlowStartPeriod, 100, 100,
                new CustomTimer.TimerTickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Elapsed time is measured from mStartTime, which startTickLoopTimer sets
                        // just before starting this timer.
                        mDuration = System.currentTimeMillis() - mStartTime;

                        long deltaTime = mDuration - mDurationLastTick;
                        mDurationLastTick = mDuration;

                        // Updated before the switch below, so on the tick that ends slow start it
                        // keeps that tick's duration.
                        if (!mInRegularPeriod) mSlowStartDuration = mDuration;
                        // The switch to the regular period happens once, guarded by
                        // mInRegularPeriod; event 32100 is withheld after a forced cancel.
                        if (mDuration >= mSlowStartPeriod && !mInRegularPeriod) {
                            mInRegularPeriod = true;
                            if (!isForceCanceled()) {
                                sendEventToController(32100);
                            }
                        }

                        // Counters exist once run() has created them; no sample goes out after a
                        // forced cancel.
                        if (mBytesTransferredPerServer.size() > 0 && !isForceCanceled()) {
                            logDebug("DownloadTick");
                            sendEventToController(32110, updateTotalBytesTransferredAndBuildSample(deltaTime));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // If every worker already finished, run() will publish the final sample
                        // and results, so onFinish does nothing.
                        boolean allThreadFinished = true;
                        for (int tid = 0; tid < mNbThreads; tid++) {
                            if (!mDownloadCompleted[tid]) {
                                allThreadFinished = false;
                            }
                        }

                        if (allThreadFinished) return;

                        // Otherwise the time limit ended a running download: a last sample is
                        // taken over the time since the previous tick.
                        mDuration = System.currentTimeMillis() - mStartTime;

                        long deltaTime = mDuration - mDurationLastTick;
                        mDurationLastTick = mDuration;

                        if (mDuration > mSlowStartPeriod && !mInRegularPeriod) {
                            mInRegularPeriod = true;
                            mSlowStartDuration = mDuration;
                            if (!isForceCanceled()) {
                                sendEventToController(32100);
                            }
                        }

                        // we have to send also tick result
                        if (mBytesTransferredPerServer.size() > 0 && !isForceCanceled()) {
                            logDebug("DownloadTick TIMEOUT");
                            sendEventToController(32110, updateTotalBytesTransferredAndBuildSample(deltaTime));

                            // Results are published here and force-cancel is set, which makes
                            // run() return at its isForceCanceled check instead of publishing
                            // again.
                            setResults();
                            sendEventToController(32400, true);
                            setForceCanceled(true);
                        }

                        // Workers blocked in reads are interrupted so that run()'s join can
                        // return.
                        interruptAllThreads();
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    /**
     * Builds the controller sample from global state; mDuration and mBytesTransferredGlobal must
     * already be updated for this tick.
     */
    private JaldeniaTestBitrateSamplePrivate buildSampleToSend(long deltaTime, long bytesTranferedInSample) {
        JaldeniaTestBitrateSamplePrivate sampleToSend = new JaldeniaTestBitrateSamplePrivate();

        sampleToSend.setDuration(deltaTime);
        sampleToSend.setBytesTransferred(bytesTranferedInSample);
        sampleToSend.setSizeProgressIncludingSlowStart(100 * mBytesTransferredGlobal.getBytesTransferred() / (double) mFileSize);

        // Percentages of the full and regular periods, capped at 100 only from above: with
        // mMaxDuration 10000, mSlowStartPeriod 2000 and mDuration 6000 they are 50 and 40, and
        // mDuration 1000 gives -10 for the second.
        sampleToSend.setTimeProgressIncludingSlowStart(Math.min(100, 100 * mDuration / (double) (mMaxDuration + mSlowStartPeriod)));
        sampleToSend.setTimeProgressExcludingSlowStart(Math.min(100, 100 * (mDuration - mSlowStartPeriod) / (double) mMaxDuration));
        sampleToSend.setBitrate(mBytesTransferredGlobal.calcBitrate(1, 1, 20, true));
        sampleToSend.setSlowStartPeriod(mDuration < mSlowStartPeriod);

        return sampleToSend;
    }

    /**
     * Bits per second as 8 * bytes / seconds, e.g. 500,000 bytes over 2000 ms gives 2,000,000;
     * synchronized on the task, the same monitor as startTickLoopTimer.
     */
    private synchronized void computeInstantBitrate(long last100msDuration, long last100msBytesTransferred) {
        mInstantBitrate = (long) ((8 * last100msBytesTransferred) / (last100msDuration / 1000.0));
    }

    /* if absolute instant throughput is above given treshold, buffer will be resized */
    private int getOptimizedBufferSize() {
        // Doubles from 1024 while the bitrate per buffer byte, using integer division, exceeds
        // 156.25, then caps at mMaxSocketReadBufferSize. For 1,000,000 bit/s the ratios are 976,
        // 488, 244, 122, giving 8192; a zero bitrate keeps 1024.
        int newSize = mInitialSocketReadBufferSize;

        while (mInstantBitrate / newSize > mBufferSwitchTreshold) {
            newSize = newSize * 2;
        }

        newSize = Math.min(newSize, mMaxSocketReadBufferSize);

        return newSize;
    }

    /**
     * When queryAppendMode is set, the thread id and a random number are appended as a query, so
     * every request URL differs; the connection id must already be set by run().
     */
    private String getHeader(int threadId, String host, String requestURL, boolean queryAppendMode) {
        if (queryAppendMode)
            requestURL += "?th=" + threadId + "&r=" + Math.random();

        // Connection: close makes the server end the stream after the body, which the body loop in
        // doTest sees as a read of -1.
        String header = Transaction.Method.GET.name() + " " + requestURL + " HTTP/1.1\r\n" +
                "Host: " + host + "\r\n" +
                "User-Agent: " + mUserAgent + "\r\n" +
                "Cache-control: no-cache,max-age=0,must-revalidate\r\n" +
                "Connection: close\r\n" +
                "jaldeNia-Connection-ID: " +
                EngineSingleton.getInstance().getTest().getSpeed().getDownload().getConnectionId() +
                "\r\n" +
                "\r\n";

        logDebug(header);
        return header;
    }

    /**
     * Reads one byte at a time so that nothing past the blank line is consumed, which leaves the
     * body in the channel for the read loop in doTest. Reading stops after more than 4096 bytes,
     * at end of stream, on interrupt, or once the text ends in "\n\n" or "\r\n\r\n". Header
     * bytes count toward the server's transferred total but not toward mTotalBytesReceivedContent.
     */
    private boolean hasValidServerResponse(JaldeniaInfoServerPrivate server, ByteChannel channel, int mServers_index) throws IOException {
        boolean isValidResponseHeader = true;

        ByteBuffer buffer = ByteBuffer.allocate(1);
        StringBuilder stringBuilder = new StringBuilder();
        int size = 0;

        do {
            buffer.clear();
            // The one-byte buffer means each read returns at most one byte; end of stream before
            // the blank line makes the header invalid.
            int n = channel.read(buffer);
            if (n < 0) {
                isValidResponseHeader = false;
                break;
            }
            size = size + n;
            stringBuilder.append(new String(buffer.array()));
        }
        // The terminator is only checked once at least four characters are buffered, so an early
        // bare "\n\n" is not taken as the end.
        while (size <= 4096 && // a response header is not supposed to be bigger than 4k
                !Thread.currentThread().isInterrupted() &&
                (stringBuilder.length() < 4 || (!stringBuilder.substring(stringBuilder.length() - 2).equals("\n\n") && !stringBuilder.substring(stringBuilder.length() - 4).equals("\r\n\r\n")))
        );

        logDebug("RESPONSE HEADER: " + stringBuilder.toString());
        logDebug("RESPONSE BYTES: " + size);

        synchronized (mBytesTransferredPerServer) {
            mBytesTransferredPerServer.get(server.getServerId()).addBytesTransferred(size);
        }

        // Header lines are scanned in order; a failing check breaks out of the scan, so later
        // lines are not applied.
        Scanner scanner = new Scanner(stringBuilder.toString());

        while (scanner.hasNextLine()) {
            String headerLine = scanner.nextLine();

            if (headerLine != null) {
                // A status line with any code other than 200 makes the response invalid, e.g. 404
                // or a 302 redirect.
                Matcher m = Pattern.compile("^HTTP/[0-9.]+ ([0-9]+) .*$", Pattern.CASE_INSENSITIVE).matcher(headerLine);

                if (m.find()) {
                    final int toto = Integer.valueOf(m.group(1));
                    logDebug("STATUS CODE: " + toto);

                    // valid response, but that wasn't what we expected...
                    if (toto != 200) {
                        isValidResponseHeader = false;
                        break;
                    }
                }

                // The first positive Content-Length fills mFileSize when it is zero; a positive
                // value different from a preset mFileSize is rejected, e.g. expected 5000000 but
                // header 10485760.
                m = Pattern.compile("^Content[_\\-]Length: *([0-9]+)$", Pattern.CASE_INSENSITIVE).matcher(headerLine);

                if (m.find()) {
                    final long toto2 = Long.valueOf(m.group(1));
                    logDebug("CONTENT-LENGTH: " + toto2);

                    if (toto2 > 0 && mFileSize == 0) {
                        mFileSize = toto2;
                    }

                    // we're not waiting the right file, abort
                    if (toto2 > 0 && mFileSize != toto2) {
                        isValidResponseHeader = false;
                        break;
                    }
                }

                // server echoes the connection id
                m = Pattern.compile("^jaldeNia-Connection-ID: *([0-9a-zA-Z]+)$", Pattern.CASE_INSENSITIVE).matcher(headerLine);

                // The echoed value is not compared with the id that was sent; any alphanumeric
                // value sets the GetTcpInfo flag on this server's stats entry.
                if (m.find()) {
                    ((JaldeniaTestServerBitrateStatsPrivate) EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().get(mServers_index)).setGetTcpInfo(true);
                }

                // keep the Server header as the stats tag
                m = Pattern.compile("^Server: *(.*?)$", Pattern.CASE_INSENSITIVE).matcher(headerLine);

                if (m.find()) {
                    ((JaldeniaTestServerBitrateStatsPrivate) EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().get(mServers_index)).setTag(m.group(1));
                }
            }
        }
        scanner.close();

        // header filled the whole read limit
        if (size > 4096) {
            isValidResponseHeader = false;
        }

        return isValidResponseHeader;
    }

    @Override
    public void run() {
        // An 8-character id drawn from the character string is stored before the workers start,
        // because getHeader reads it for every request.
        Random rg = new Random();
        char[] generatedID = new char[8];
        String availableChars = "abcedefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        for (int i = 0; i < 8; i++) {
            generatedID[i] = availableChars.charAt(rg.nextInt(availableChars.length()));
        }

        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setConnectionId(new String(generatedID));

        logDebug("[DOWNLOAD] Start running");

        // Counters must exist for every server before doTest runs, since both doTest and the tick
        // code fetch them by server id.
        for (int i = 0; i < mServerList.size(); i++) {
            int serverId = mServerList.get(i).getServerId();
            mBytesTransferredPerServer.append(serverId, new BytesTransferred());
            mBytesTransferredPerServer.get(serverId).setServerId(serverId);
        }

        mDownloadCompleted = new boolean[mNbThreads];
        mThreadsArray = new Thread[mNbThreads];

        for (int i = 0; i < mNbThreads; i++) {
            final int j = i;
            // Workers are assigned servers round-robin over mServerList.
            final JaldeniaInfoServerPrivate server = mServerList.get(i % mServerList.size());

            logDebug("[DOWNLOAD] adding thread: " + i);

            mThreadsArray[j] = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request header is encoded as UTF-8 before being written to the channel.
                    doTest(j, Charset.forName("utf8"), server);
                }
            });
        }

        for (int i = 0; i < mNbThreads; i++) {
            mThreadsArray[i].setPriority(Thread.MIN_PRIORITY);
            mThreadsArray[i].start();
        }

        // run() blocks until every worker ends, whether by completion, error, timer interrupt or
        // freeze-timer interrupt.
        try {
            for (int i = 0; i < mNbThreads; i++) {
                mThreadsArray[i].join();
            }

            // Stop tick loop
            synchronized (mTickLoopTimer) {
                // Locking the timer matches startTickLoopTimer, so a cancel cannot interleave with
                // a start.
                mTickLoopTimer.cancel();
            }

            // A worker that returned early on a connect failure or bad header leaves its flag
            // false.
            boolean allThreadFinished = true;
            for (int tid = 0; tid < mNbThreads; tid++) {
                if (!mDownloadCompleted[tid]) {
                    allThreadFinished = false;
                }
            }

            /* force cancel case */
            if (isForceCanceled()) {
                return;
            }

            /* timer case */
            if (!allThreadFinished && mTickLoopTimer.isFinished()) {
                return;
            }

            logDebug("mTotalBytesReceivedContent=" + mTotalBytesReceivedContent);

            // An unfinished worker that the timer did not stop, or no counters at all, ends the
            // test with partial results, event 32400 flagged true and force-cancel set.
            if (!allThreadFinished || mBytesTransferredPerServer.size() == 0) {
                setResults();

                sendEventToController(32400, true);
                setForceCanceled(true);

                return;
            }

            // Normal completion: the final sample covers the time since the last tick, so bytes
            // read after that tick are counted.
            mDuration = (System.currentTimeMillis() - mStartTime);

            long deltaTime = mDuration - mDurationLastTick;
            mDurationLastTick = mDuration;

            if (mDuration > mSlowStartPeriod && !mInRegularPeriod) {
                mInRegularPeriod = true;
                mSlowStartDuration = mDuration;
                if (!isForceCanceled()) {
                    sendEventToController(32100);
                }
            }

            if (mBytesTransferredPerServer.size() > 0 && !isForceCanceled()) {
                logDebug("DownloadTick");
                sendEventToController(32110, updateTotalBytesTransferredAndBuildSample(deltaTime));

                setResults();
                // Unlike the other end paths, the normal completion sends 32400 without the true
                // flag.
                sendEventToController(32400);
            }

        } catch (InterruptedException e) {
            logDebug("InterruptedException");
            try {
                for (int i = 0; i < mNbThreads; i++) {
                    mThreadsArray[i].interrupt();
                }
                for (int i = 0; i < mNbThreads; i++) {
                    mThreadsArray[i].join();
                }


                // Stop tick loop
                synchronized (mTickLoopTimer) {
                    mTickLoopTimer.cancel();
                }

                setResults();

                if (!isForceCanceled() && mTotalBytesReceivedContent != mFileSize) {
                    logDebug("JaldeniaEventTestSpeedDownloadStats ERROR 2");
                    sendEventToController(32300);
                }
            } catch (InterruptedException ie) {
                // Restores the interrupt status cleared by the exception so that callers of run()
                // can see it.
                Thread.currentThread().interrupt();
            }
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Called from timer and freeze-timer callbacks; an exception while interrupting a worker sets
     * the calling thread's own interrupt flag instead of propagating.
     */
    private void interruptAllThreads() {
        for (int i = 0; i < mNbThreads; i++) {
            try {
                mThreadsArray[i].interrupt();
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Copies the durations, timings, thread count, byte totals and bitrate figures into the
     * singleton's download result; called on every ending path, sometimes more than once.
     */
    private void setResults() {
        EngineSingleton.getInstance().setBytesTransferredPerServer(mBytesTransferredPerServer);

        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setDuration(mDuration);
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setThreads(mNbThreads);
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setSlowStartDuration(mSlowStartDuration);
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setConnectionTime(mConnectTime);
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setHandshakeTime(mTLSHandshakeTime);
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setAverageExcludingSlowStart(mBytesTransferredGlobal.calcBitrate(1, 1, -1, false));
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setPeak(mBytesTransferredGlobal.calcBitrate(2, 1, -1, false));
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setBytesTransferred(mBytesTransferredGlobal.getBytesTransferred());
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setAverageIncludingSlowStart(mBytesTransferredGlobal.calcBitrate(1, 1, -1, true));
    }

    /**
     * The mStartTime guard lets only the first worker to reach this point start the timer; when
     * interrupted or cancelled nothing starts and mStartTime stays zero.
     */
    private synchronized void startTickLoopTimer() {
        if (mStartTime != 0) return;

        synchronized (mTickLoopTimer) {
            if (!Thread.currentThread().isInterrupted() && !isForceCanceled()) {

                // With no slow start, 32100 is sent at once and the regular period begins
                // immediately, so onTick never sends it.
                if (mSlowStartPeriod > 0) {
                    sendEventToController(32050);
                } else {
                    sendEventToController(32100);
                    mInRegularPeriod = true;
                }

                mStartTime = System.currentTimeMillis();
                // mStartTime is set before start() so the first onTick measures from it.
                mTickLoopTimer.start();
            }
        }
    }

    /**
     * The stats entry is matched to the server by reference and created if missing, under the
     * list's lock. mServersIndexes records the entry's index for the server id.
     */
    private void doTest(int threadId, Charset charset, final JaldeniaInfoServerPrivate server) {
        /* allocation */
        ByteBuffer buffer = ByteBuffer.allocate(4096);

        // The scheme decides TLS: only "https" wraps the socket; any other scheme is sent as plain
        // HTTP.
        final Uri url = Uri.parse(server.getDownloadUrl());

        boolean isSSL = url.getScheme().equals("https");

        int mServers_index = -1;

        /* pre-allocation */
        synchronized (EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats()) {

            // Stats entries are matched by object identity; if several match, the last index wins.
            for (JaldeniaTestServerBitrateStatsPrivate it : EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats()) {
                if (it.getServer() == server) {
                    mServers_index = EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().indexOf(it);
                }
            }

            // Without a match a new entry is appended and its index taken, all inside the list's
            // lock so two workers cannot both add one.
            if (mServers_index == -1) {
                JaldeniaTestServerBitrateStatsPrivate downloadStats = new JaldeniaTestServerBitrateStatsPrivate();

                downloadStats.setServer(server);
                EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().add(downloadStats);
                mServers_index = EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().indexOf(downloadStats);
            }

            synchronized (mServersIndexes) {
                mServersIndexes.append(server.getServerId(), mServers_index);
            }
        }

        ByteChannel channel = null;
        ByteChannel clientTlsChannel = null;
        // ourChannel is what the request and body go through, the TLS wrapper when isSSL, while
        // channel always stays the raw socket channel.
        ByteChannel ourChannel = null;

        SSLContext sslContext = null;

        if (isSSL) {
            try {
                sslContext = SSLContext.getDefault();
            } catch (NoSuchAlgorithmException e1) {
                 // doint nothing
            }
        }
        try {
            // Opening and wrapping is tried twice; a second failure ends this worker without
            // setting its completion flag.
            try {
                channel = SocketChannel.open();

                ourChannel = channel;
                if (isSSL) {
                    clientTlsChannel = ClientTlsChannel.newBuilder(channel, sslContext).withEncryptedBufferAllocator(new HeapBufferAllocator())
                            .withPlainBufferAllocator(new HeapBufferAllocator()).build();
                    ourChannel = clientTlsChannel;
                }

                ((SocketChannel) channel).socket().setSoTimeout(10 * 1000);
            } catch (Throwable e) {
                logDebug("[DOWNLOAD] Speed =  FAIL OPEN SOCKET");

                // second attempt
                try {
                    channel = SocketChannel.open();

                    ourChannel = channel;

                    if (isSSL) {
                        clientTlsChannel = ClientTlsChannel.newBuilder(channel, sslContext).withEncryptedBufferAllocator(new HeapBufferAllocator())
                                .withPlainBufferAllocator(new HeapBufferAllocator()).build();
                        ourChannel = clientTlsChannel;
                    }

                    ((SocketChannel) channel).socket().setSoTimeout(10 * 1000);
                } catch (Throwable e2) {
                    logDebug("[DOWNLOAD] Speed =  FAIL OPEN SOCKET");
                    return;
                }
            }

            // we have to set blocking at true
            ((SocketChannel) channel).configureBlocking(true);

            long startTimeConnecting = System.currentTimeMillis();

            int serverPort = url.getPort() == -1 ? (isSSL ? 443 : 80) : url.getPort();
            String serverAddress = url.getHost();
            InetSocketAddress inetSocketAddress = new InetSocketAddress(serverAddress, serverPort);

            logDebug("inetSocketAddress.getAddress() = " + inetSocketAddress.getAddress());
            logDebug("inetSocketAddress.getAddress().getHostAddress() = " + inetSocketAddress.getAddress().getHostAddress());

            // Records the IP stack of the resolved address: IPv4 gives 4, IPv6 gives 6 unless the
            // address starts with the NAT64 well-known prefix 64:ff9b, which leaves it unchanged.
            if (inetSocketAddress.getAddress() instanceof Inet4Address) {
                EngineSingleton.getInstance().getTest().getSpeed().setIpDefaultStack((short) 4);
            } else if (inetSocketAddress.getAddress() instanceof Inet6Address) {
                if (!inetSocketAddress.getAddress().getHostAddress().startsWith("64:ff9b")) {
                    EngineSingleton.getInstance().getTest().getSpeed().setIpDefaultStack((short) 6);
                }
            }

            ((SocketChannel) channel).socket().connect(inetSocketAddress, 5 * 1000);

            // Complete connection
            while (!((SocketChannel) channel).finishConnect()
                    && System.currentTimeMillis() - startTimeConnecting < 5 * 1000
                    && mDuration < mMaxDuration + mSlowStartPeriod
                    && !Thread.currentThread().isInterrupted()) {
                // wait until the connection is established
            }

            // Connect time includes name resolution done while building inetSocketAddress, since
            // the clock starts before it.
            if (mConnectTime == 0) {
                mConnectTime = (System.currentTimeMillis() - startTimeConnecting);
            }

            // After 5 s the worker returns silently with its completion flag false, so run() later
            // treats the download as unfinished.
            if (System.currentTimeMillis() - startTimeConnecting >= 5 * 1000 && !isForceCanceled()) {
                logDebug("Connection Timeout");
                return;
            }

            // During the handshake a watchdog closes the raw socket after 10 s, so a stalled
            // handshake fails with an exception instead of blocking forever.
            if (isSSL) {
                final ByteChannel finalChannel = channel;

                CustomTimer tlsTimer = new CustomTimer(10 * 1000, 1000, 0, new CustomTimer.TimerTickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        try {
                            if (finalChannel != null) {
                                ((SocketChannel) finalChannel).close();
                            }
                        } catch (IOException ignore) {}
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                logDebug("Make TLS handshake");

                long startTimeTLSHandshake = System.currentTimeMillis();
                tlsTimer.start();

                ((TlsChannel) clientTlsChannel).handshake();
                tlsTimer.cancel();

                long duration = System.currentTimeMillis() - startTimeTLSHandshake;

                // Only the first handshake's duration is kept, like mConnectTime.
                if (mTLSHandshakeTime == 0) {
                    mTLSHandshakeTime = duration;
                }

                logDebug("Made TLS handshake in " + duration + " ms.");
            }

            long bytesReceived = 0;

            try {
                // On expiry the freeze timer publishes results, sets interrupt event 32040, sends
                // 32400, sets force-cancel and interrupts every worker.
                mFreezeTimer = new DeadlineTimer(5000, new DeadlineTimer.TimerTickListener() {
                    @Override
                    public void onFinish() {
                        logDebug("Hack-Case first-byte time limit reached");

                        setResults();

                        EngineSingleton.getInstance().getTest().setInterruptEvent(32040);
                        sendEventToController(32400);

                        setForceCanceled(true);

                        interruptAllThreads();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                mFreezeTimer.start();

                // Servers with id above zero get the query suffix that makes each request URL
                // distinct.
                String header = getHeader(threadId, url.getHost(), url.getEncodedPath(), server.getServerId() > 0);

                ourChannel.write(charset.encode(header));

                // A rejected header goes to the outer catch (Exception), which cancels the freeze
                // timer and leaves the completion flag false.
                if (!hasValidServerResponse(server, ourChannel, mServers_index)) {
                    throw new Exception("Invalid Response Headers");
                }

                if (mFreezeTimer !=  null) {
                    mFreezeTimer.cancel();
                }

                // counting only downloading stage time.
                startTickLoopTimer();

                // Stops after mFileSize body bytes on this thread, at end of stream, or on
                // interrupt; if mFileSize is still zero the loop never runs and the thread is
                // marked complete.
                while (bytesReceived < mFileSize && !mDownloadCompleted[threadId] && !Thread.currentThread().isInterrupted()) {
                    // Loop should start there because hasValidServerResponse() has already parsed (and read) first datas
                    buffer.clear();

                    if (!mFirstByteReceived) {
                        mFirstByteReceived = true;
                    }

                    // The read fills at most the current buffer's capacity, so resizing it changes
                    // the size of the next read.
                    int n = ourChannel.read(buffer);

                    if (n < 0) {
                        logDebug("DOWNLOAD COMPLETE!");
                        mDownloadCompleted[threadId] = true;
                    } else {
                        bytesReceived += n;

                        mTotalBytesReceivedContent += n;

                        logDebug("[DOWNLOAD] bytesReceivedContent=" + bytesReceived + " mTotalBytesReceivedContent=" + mTotalBytesReceivedContent);

                        synchronized (mBytesTransferredPerServer) {
                            mBytesTransferredPerServer.get(server.getServerId()).addBytesTransferred(n);
                        }

                        logDebug("[DOWNLOAD#1] bytesReceivedContent=" + bytesReceived + " mTotalBytesReceivedContent=" + mTotalBytesReceivedContent);

                        // Recomputes only outside the band from 78.125 to 156.25: at 500,000 bit/s
                        // with 8192 bytes the ratio is 61, which gives 4096.
                        if (mInstantBitrate / mCurrentBufferSize > mBufferSwitchTreshold || mInstantBitrate / mCurrentBufferSize < mBufferSwitchTreshold / 2.0f) {
                            final int optimizedBufferSize = getOptimizedBufferSize();

                            if (mCurrentBufferSize != optimizedBufferSize) {
                                mCurrentBufferSize = optimizedBufferSize;

                                buffer = ByteBuffer.allocate(mCurrentBufferSize);
                            }
                        }

                        logDebug("[DOWNLOAD#2] bytesReceivedContent=" + bytesReceived + " mTotalBytesReceivedContent=" + mTotalBytesReceivedContent);
                    }
                }

                logDebug("DOWNLOAD COMPLETE!");
                // Also reached when the loop ends on interrupt, so an interrupted worker counts as
                // finished.
                mDownloadCompleted[threadId] = true;

            } catch (IOException e) {
                if (mFreezeTimer != null) {
                    mFreezeTimer.cancel();
                }

                logDebug("testDownloadFile IOException 5");

                try {
                    if (isSSL) {
                        ((TlsChannel) clientTlsChannel).shutdown();
                    } else {
                        channel.close();
                    }
                } catch (Exception closeException) {
                    Thread.sleep(200);
                }

                // assuming that we should received the whole file in a tcp session
                if (isForceCanceled() || bytesReceived != mFileSize) {
                    setResults();

                    if (!isForceCanceled()) {
                        logDebug("JaldeniaEventTestSpeedDownloadStats ERROR 3");
                        sendEventToController(32300);
                    }

                    return;
                }

                // An IOException after the whole file arrived still counts as a completed
                // download.
                mDownloadCompleted[threadId] = true;
            }

        } catch (SocketTimeoutException e) {
            EngineSingleton.getInstance().getTest().setInterruptEvent(32040);
            logDebug("SocketTimeoutException");
        } catch (Exception e) {
            if (mFreezeTimer != null) {
                mFreezeTimer.cancel();
            }
        } finally {
            logDebug("finally");
            // A TLS channel is shut down through its TLS wrapper and its socket then closed, and
            // a plain one is closed directly.
            if (channel != null) {
                    if (!isSSL || clientTlsChannel == null) {
                    try {
                        channel.close();
                    } catch (IOException ignore) {
                    }
                } else {
                    try {
                        ((TlsChannel) clientTlsChannel).shutdown();
                    } catch (IOException ignore) {
                    }
                    try {
                        channel.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
    }

    /**
     * Called on each tick and at the end of run(); per-server deltas are taken under the counters'
     * lock so workers cannot add bytes mid-pass.
     */
    private JaldeniaTestBitrateSamplePrivate updateTotalBytesTransferredAndBuildSample(long deltaTime) {
        long totalBytesTransferred;

        synchronized (mBytesTransferredPerServer) {
            totalBytesTransferred = 0;

            for (int i = 0; i < mBytesTransferredPerServer.size(); i++) {
                BytesTransferred serverBytes = mBytesTransferredPerServer.get(mBytesTransferredPerServer.keyAt(i));

                totalBytesTransferred += serverBytes.getBytesTransferred();

                if (deltaTime > 0) {
                    // Bits per second since the previous sample, e.g. 100,000 new bytes over a 100
                    // ms delta give 8,000,000.
                    long serverInstantBitrate = Math.round(((double) serverBytes.getBytesTransferred() - serverBytes.getLastBytesTransferred()) * 8.0 / (deltaTime / 1000.0));
                    serverBytes.addInstantSpeeds(new InstantSpeed(serverInstantBitrate, deltaTime,
                            serverBytes.getBytesTransferred() - serverBytes.getLastBytesTransferred(), !mInRegularPeriod));
                }

                long serverBytesInSample = serverBytes.getBytesTransferred() - serverBytes.getLastBytesTransferred();
                // Resetting the baseline here means the next call measures only newer bytes.
                serverBytes.setLastBytesTransferred(serverBytes.getBytesTransferred());
                // A server without a recorded stats index still adds to the total but gets no
                // per-server sample.
                int statsIndex = mServersIndexes.get(mBytesTransferredPerServer.keyAt(i), -1);

                if (deltaTime > 0 && statsIndex >= 0) {
                    JaldeniaTestBitrateSamplePrivate serverSample = new JaldeniaTestBitrateSamplePrivate();

                    serverSample.setSlowStartPeriod(!mInRegularPeriod);
                    serverSample.setBytesTransferred(serverBytesInSample);
                    serverSample.setDuration(deltaTime);
                    serverSample.setSizeProgressIncludingSlowStart(serverBytes.getBytesTransferred() * 100.0 / mFileSize);
                    serverSample.setTimeProgressIncludingSlowStart(Math.min(100, 100 * mDuration / (double) (mMaxDuration + mSlowStartPeriod)));
                    serverSample.setTimeProgressExcludingSlowStart(Math.min(100, 100 * (mDuration - mSlowStartPeriod) / (double) mMaxDuration));

                    ((JaldeniaTestServerBitrateStatsPrivate) EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().get(statsIndex)).getSamples().add(serverSample);
                    // The bitrate is computed after the sample is appended, so it includes this
                    // sample's own figures.
                    serverSample.setBitrate(TestUtils.calcBitrate(((JaldeniaTestServerBitrateStatsPrivate) EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().get(statsIndex)).getSamples(), 1, 20, true));
                }
            }
        }

        // Global delta is the new total minus the previous one; mBytesLastTick then becomes the
        // baseline for the next call.
        long bytesTransferredInSample = totalBytesTransferred - mBytesLastTick;
        mBytesLastTick = totalBytesTransferred;

        mBytesTransferredGlobal.setLastBytesTransferred(mBytesTransferredGlobal.getBytesTransferred());
        mBytesTransferredGlobal.addBytesTransferred(bytesTransferredInSample);
        mBytesTransferredGlobal.addInstantSpeeds(new InstantSpeed(Math.round(bytesTransferredInSample * 8.0 / (deltaTime / 1000.0)), deltaTime,
                bytesTransferredInSample, !mInRegularPeriod));

        // Passes elapsed time since start and total bytes, so mInstantBitrate is the average since
        // start, e.g. 3,000,000 bytes after 4000 ms gives 6,000,000 bit/s.
        computeInstantBitrate(System.currentTimeMillis() - mStartTime, totalBytesTransferred);

        return buildSampleToSend(deltaTime, bytesTransferredInSample);
    }
}
