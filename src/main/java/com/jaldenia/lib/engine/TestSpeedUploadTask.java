/*
 * Runs a multi-connection HTTP or HTTPS upload throughput test and reports progress and results
 * through the engine singleton and controller events. run() builds a large random ASCII filler
 * buffer, then starts one worker thread per connection, assigning servers round-robin, and waits
 * for all of them. Each worker (doTest) opens a blocking SocketChannel, wraps it in a TLS channel
 * for https, and keeps POSTing multipart bodies cut from the filler, adding every written byte to
 * its server's counter and reconnecting whenever the server closes the connection or stays silent.
 * The first worker to reach its send loop starts a tick timer whose callbacks sum the per-server
 * counters into a global counter, record per-server samples and send progress samples to the
 * controller. Every deadline is mMaxDuration plus mSlowStartPeriod, and the timer's finish
 * callback publishes results and interrupts the workers.
 */
package com.jaldenia.lib.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.bridge.StreamFactory;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import tlschannel.ClientTlsChannel;
import tlschannel.HeapBufferAllocator;

/**
 * Its fields are shared by the thread calling run(), the worker threads and the timer callbacks,
 * so byte counters are only touched inside synchronized blocks on the containers that hold them.
 */
class TestSpeedUploadTask extends TestTask implements Runnable {

    /**
     * Keyed by server id and filled once in the constructor, so workers only add to existing
     * counters; each tick reads the count and stores it as the "last" snapshot to get the delta.
     */
    private final SparseArray<BytesTransferred> mBytesTransferredPerServer = new SparseArray<>();

    /**
     * Advanced on each tick by the total delta since the previous tick; its instant-speed history
     * feeds the sample bitrate and the final averages and peak.
     */
    private final BytesTransferred mBytesTransferredGlobal = new BytesTransferred();
    private final Random mRandom = new Random();
    /**
     * Server id to index of that server's entry in the engine's upload server stats list; written
     * by the worker that creates the entry, read by the tick to attach samples.
     */
    private final SparseIntArray mServersIndexes = new SparseIntArray();

    /**
     * Length of the measured period in ms; all stop checks compare mDuration against mMaxDuration
     * + mSlowStartPeriod.
     */
    private final long mMaxDuration;
    /**
     * Upper bound for any send buffer size chosen by getOptimizedBufferSize.
     */
    private final int mMaxSocketWriteBufferSize;
    private final List<JaldeniaInfoServerPrivate> mServerList;
    private final int mNbThreads;
    /**
     * 8 MiB cap on the body chunks of one POST; with 256 KiB chunks this gives maxChunks = 32 in
     * doTest.
     */
    private final int mMaxPostSize;

    private final String mUserAgent;

    /**
     * Set once, under the mTickLoopTimer lock, by the first worker that reaches its send loop;
     * run() treats false after the joins as a failed test.
     */
    private boolean mTimerStarted = false;
    /**
     * Milliseconds since mStartTime, written only by the timer callbacks; workers read it for
     * their deadline, so it stays 0 until the timer has ticked.
     */
    private long mDuration = 0;
    /**
     * Frozen at the first tick that ends slow start and published as the slow-start duration.
     */
    private long mSlowStartDuration = 0;
    private final long mSlowStartPeriod;
    /**
     * mDurationLastTick and mBytesLastTick are the previous tick's elapsed time and byte total,
     * used to turn the next tick into per-interval deltas.
     */
    private long mDurationLastTick = 0;
    private long mBytesLastTick = 0;
    private long mStartTime = 0;
    private long mConnectTime = 0;
    private long mTLSHandshakeTime = 0;

    /**
     * False while inside the slow-start period; tick samples and instant speeds are flagged as
     * slow-start from this value.
     */
    private Boolean mInRegularPeriod = false;
    /**
     * Set to 156.25 in run(); compared with mInstantBitrate divided by the send buffer size to
     * decide when the buffer is resized.
     */
    private float mBufferTreshold; /*bit rate per buffer byte*/
    private final int mInitialSocketWriteBufferSize;
    private final int mCurrentCellGen;
    /**
     * Bit/s averaged from mStartTime to the latest tick, written by computeInstantBitrate and read
     * by every worker for buffer sizing.
     */
    private long mInstantBitrate;
    private Thread[] mThreadsArray;
    /**
     * Filler size in bytes, 4 MiB at first and halved by run() after each OutOfMemoryError.
     */
    private int mMaxGeneratedBufferSize = (1024 * 1024) * 4;
    /**
     * Send buffer size shared by all workers; a worker that opens or reopens a connection starts
     * from it and updates it when resizing.
     */
    private int mCurrentBufferSize;
    public boolean mFirstByteSent = false;

    /**
     * Created in the constructor but started only by the first worker, so the measured time begins
     * with real sending rather than with connection setup.
     */
    private final CustomTimer mTickLoopTimer;

    /**
     * Filler bytes read by getRandomString under a lock on this buffer, since the workers move its
     * position and limit concurrently.
     */
    private ByteBuffer mRandomBuffer;

    /**
     * maxBufferMaxSize caps the socket send buffer; maxDuration and slowStartPeriod are in ms and
     * together give the total test length.
     */
    public TestSpeedUploadTask(Context context, List<JaldeniaInfoServerPrivate> serverList, int nbThreads, int maxBufferMaxSize, long maxDuration, long slowStartPeriod) {
        super(context);

        mServerList = serverList;
        mNbThreads = nbThreads;
        mMaxPostSize = 1024 * 1024 * 8;
        mSlowStartPeriod = slowStartPeriod;
        mMaxDuration = maxDuration;
        logDebug("[UPLOAD] mSlowStartPeriod=" + slowStartPeriod + " mMaxDuration=" + maxDuration);
        // Starting point for buffer sizing: getOptimizedBufferSize doubles from 1600 bytes until
        // the bitrate per byte falls to the threshold.
        mInitialSocketWriteBufferSize = 1600;

        // Cell generation of the mobile network when mobile info exists, otherwise 0.
        if (EngineSingleton.getInstance().getNetwork().getMobile() != null) {
            mCurrentCellGen = EngineSingleton.getInstance().getNetwork().getMobile().getGenerationShort();
        }else{
            mCurrentCellGen = 0;
        }

        int bufferSizeCapability;
        // The default send buffer of a fresh socket is taken as what the platform supports; if
        // probing throws, the caller's maximum is used instead.
        try (Socket probeSocket = new Socket()) {
            bufferSizeCapability = probeSocket.getSendBufferSize();
        }catch(IOException ignore){
            bufferSizeCapability = maxBufferMaxSize;
        }

        // Example: a probe of 512 KiB and a maxBufferMaxSize of 256 KiB give a cap of 256 KiB.
        mMaxSocketWriteBufferSize = Math.min(bufferSizeCapability, maxBufferMaxSize);
        mUserAgent = "jaldeNia-Upload-Test/AND-" + EngineSingleton.getInstance().getInfo().getApp().getEngineVersion();

        // One counter per server id; servers sharing an id share one counter, since a later append
        // with the same key replaces the earlier entry.
        for (int i = 0; i < mServerList.size(); i++) {
            int serverId = mServerList.get(i).getServerId();
            mBytesTransferredPerServer.append(serverId, new BytesTransferred());
            mBytesTransferredPerServer.get(serverId).setServerId(serverId);
        }

        // Runs for the whole slow-start plus measured period; onFinish is the normal end of the
        // test.
        mTickLoopTimer = new CustomTimer(mMaxDuration + mSlowStartPeriod,
                100,
                100,
                new CustomTimer.TimerTickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Elapsed time is measured from the clock instead of counting ticks, so
                        // late ticks do not drift, and the real interval since the last tick is
                        // what converts byte deltas into bitrate.
                        mDuration = (System.currentTimeMillis() - mStartTime);
                        final long durationSinceLastTick = mDuration - mDurationLastTick;
                        mDurationLastTick = mDuration;


                        // While still in slow start mSlowStartDuration follows mDuration, so it
                        // freezes at the tick that ends slow start; with a 3000 ms period and
                        // ticks at 2950 and 3050 ms it ends as 3050.
                        if (!mInRegularPeriod) {
                            mSlowStartDuration = mDuration;
                        }
                        // The switch to the regular period happens once and is announced to the
                        // controller only when the task is not canceled.
                        if (mDuration >= mSlowStartPeriod && !mInRegularPeriod) {
                            mInRegularPeriod = true;
                            if (!isForceCanceled())
                                sendEventToController(33100);
                        }

                        // A progress sample is built and sent only when at least one server
                        // counter exists and the task is not canceled.
                        if (mBytesTransferredPerServer.size() > 0 && !isForceCanceled()) {
                            logDebug("UploadTick");
                            sendEventToController(33110, updateTotalBytesTransferredAndBuildSample(durationSinceLastTick));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Takes one last sample over the time since the previous tick so that the
                        // final interval is counted too.
                        mDuration = (System.currentTimeMillis() - mStartTime);
                        final long durationSinceLastTick = mDuration - mDurationLastTick;
                        mDurationLastTick = mDuration;

                        // Uses a strict comparison here, so when the timer ends exactly at the
                        // slow-start boundary the period is not switched.
                        if (mDuration > mSlowStartPeriod && !mInRegularPeriod) {
                            mInRegularPeriod = true;
                            mSlowStartDuration = mDuration;
                            if (!isForceCanceled())
                                sendEventToController(33100);

                        }
                        if (mBytesTransferredPerServer.size() > 0 && !isForceCanceled()) {
                            logDebug("UploadTick FINISH");
                            sendEventToController(33110, updateTotalBytesTransferredAndBuildSample(durationSinceLastTick));
                            // Setting force-canceled after publishing makes run() return after its
                            // joins instead of publishing results and sending 33400 a second time.
                            setResults();
                            sendEventToController(33400);
                            setForceCanceled(true);
                        }
                        // Interrupting wakes workers blocked in sleeps and makes their loop checks
                        // fail so they close their connections.
                        interruptAllThreads();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Worker body for one connection; th is the thread index sent in the request's query string.
     * It registers the server's stats entry, opens and connects a channel, then loops sending
     * POSTs whose chunk count doubles after each response, reconnecting on close, silence or error
     * until the deadline, interruption or cancel.
     */
    @SuppressLint("DefaultLocale")
    private void doTest(int th, Charset ascii, JaldeniaInfoServerPrivate server) {
        // Each chunk is written as "dbNNNN=" (7 bytes) plus a 4088-byte slice plus 63 slices of
        // 4096 bytes plus "&", i.e. 7 + 4088 + 258048 + 1 = 262144 bytes, exactly this size, which
        // keeps Content-Length true.
        int maxChunkSize = 1024 * 256;

        // round(8388608 / 262144) = 32; a 413 response can lower it for the rest of this worker's
        // life.
        int maxChunks = (int) Math.round((double) mMaxPostSize / (double) (maxChunkSize));

        ClientTlsChannel tlsChannel = null;
        SSLContext sslContext = null;

        int closeAfterResponse;
        int timedOut;

        // Only response headers are inspected, and each read is parsed as it arrives, so 4 KiB is
        // reused and cleared after every read.
        int readBufferSize = 4 * 1024;
        ByteBuffer readBuffer = ByteBuffer.allocate(readBufferSize);

        SocketChannel socketChannel = null;
        ByteChannel ioChannel = null;
        int socketBufferSize = 0;

        // A one-element array lets the watchdog listener below see the channel assigned later,
        // including after reconnects.
        final SocketChannel[] handshakeChannel = new SocketChannel[1];
        // Handshake watchdog: if it is not cancelled within 10000 ms its onFinish closes the
        // current channel, which makes a blocked handshake fail instead of hanging.
        CustomTimer mTLSHsTimer = new CustomTimer(10000, 1000, 0, new CustomTimer.TimerTickListener() {

            @Override
            public void onFinish() {
                try {
                    if (handshakeChannel[0] != null) {
                        handshakeChannel[0].close();
                    }
                }catch(java.io.IOException ignore){}
            }

            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onCancel() {}
        });

        //Prepare the server stats
        Uri uri = Uri.parse(server.getUploadUrl());
        // Only the exact scheme "https" selects TLS; any other scheme is sent as plain TCP.
        boolean https = uri.getScheme().equals("https");

        int statArrayIndex = -1;
        // Workers sharing a server must share one stats entry, so the lookup-or-create runs under
        // the list's lock; entries are matched by object identity, and only the creating worker
        // records the index in mServersIndexes.
        synchronized (EngineSingleton.getInstance().getTest().getSpeed().getUpload().getServersStats()) {
            for(JaldeniaTestServerBitrateStatsPrivate s : EngineSingleton.getInstance().getTest().getSpeed().getUpload().getServersStats()) {
                if (s.getServer() == server)
                    statArrayIndex = EngineSingleton.getInstance().getTest().getSpeed().getUpload().getServersStats().indexOf(s);
            }
            if (statArrayIndex == -1) {
                JaldeniaTestServerBitrateStatsPrivate stats = new JaldeniaTestServerBitrateStatsPrivate();
                stats.setServer(server);
                EngineSingleton.getInstance().getTest().getSpeed().getUpload().getServersStats().add(stats);
                statArrayIndex = EngineSingleton.getInstance().getTest().getSpeed().getUpload().getServersStats().indexOf(stats);
                synchronized (mServersIndexes) {
                    mServersIndexes.append(server.getServerId(), statArrayIndex);
                }
            }
        }
        if (https) {
            try {
                // The platform default SSL context is used; if unavailable it stays null and the
                // channel build is left to fail inside the retry loop.
                sslContext = SSLContext.getDefault();
            } catch (NoSuchAlgorithmException e1) {
                sslContext = null;
            }
        }

        try {
            // At most two attempts to open and configure the channel, each preceded by a 300 ms
            // pause; the second failure ends this worker without any connection.
            int retry = 0;
            while (retry < 2) {
                try {
                    Thread.sleep(300);
                    socketChannel = SocketChannel.open();
                    if (https) {
                        ioChannel = tlsChannel = ClientTlsChannel.newBuilder(socketChannel, sslContext)
                                .withEncryptedBufferAllocator(new HeapBufferAllocator())
                                .withPlainBufferAllocator(new HeapBufferAllocator())
                                .build();
                    } else {
                        ioChannel = socketChannel;
                    }
                    // Starts from the shared current size, so a worker that opens later picks up
                    // the latest size chosen by the others.
                    socketBufferSize = mCurrentBufferSize;
                    socketChannel.socket().setSendBufferSize(socketBufferSize);
                    socketChannel.socket().setSoTimeout(10000);
                    break;
                } catch (Throwable e) {
                    retry++;
                    if (retry == 2) {
                        logDebug("return 1");
                        return;
                    }
                }
            }

            // Blocking mode makes every write send its whole buffer and every read wait, bounded
            // by the socket timeouts.
            socketChannel.configureBlocking(true);

            long timeBeforeConnect = System.currentTimeMillis();
            int timeOutConnect = 1000 * 5;

            int uriPort = uri.getPort();
            // -1 means the URL has no port, so the scheme default, 443 or 80, is used.
            if (uriPort == -1) {
                uriPort = (https) ? 443 : 80;
            }

            socketChannel.socket().connect(new InetSocketAddress(uri.getHost(), uriPort), timeOutConnect);

            // Spins until finishConnect reports completion, the 5 s budget is used, the test
            // deadline passes or the thread is interrupted.
            do {} while (!socketChannel.finishConnect()
                    && System.currentTimeMillis() - timeBeforeConnect < timeOutConnect
                    && mDuration < mMaxDuration + mSlowStartPeriod
                    && !Thread.currentThread().isInterrupted());
            // Only the first measured connect time is kept, whichever worker gets here first;
            // reconnects never update it.
            if (mConnectTime == 0) {
                mConnectTime = System.currentTimeMillis() - timeBeforeConnect;
            }

            // Gives up only when the 5 s budget ran out and the task is not canceled; when
            // canceled, the send loop's first check closes the channel instead.
            if ((System.currentTimeMillis() - timeBeforeConnect >= timeOutConnect) && !isForceCanceled()) {
                logDebug("Connection Timeout");
                return;
            }

            // The handshake is timed and guarded by the watchdog; like the connect time, only the
            // first handshake time measured is kept.
            if (https) {
                logDebug("Make TLS handshake");
                final long timeBeforeHandshake = System.currentTimeMillis();
                handshakeChannel[0] = socketChannel;
                mTLSHsTimer.start();
                tlsChannel.handshake();
                mTLSHsTimer.cancel();
                long timeAfterHandshake = System.currentTimeMillis() - timeBeforeHandshake;
                if(mTLSHandshakeTime == 0)
                    mTLSHandshakeTime = timeAfterHandshake;


                logDebug("Made TLS handshake in " + timeAfterHandshake + " ms.");
            }

            // Number of chunks sent in one POST, doubled after each response up to maxChunks
            int nbChunks = 1;
            closeAfterResponse = 0;
            timedOut = 0;

            // Each pass sends one full POST and reads its response; the only ways out are the
            // deadline check at the top or an exception caught by the outer handler.
            while (true) {
                // TLS connections are shut down through the TLS channel; plain ones just close the
                // socket.
                if (mDuration >= mMaxDuration + mSlowStartPeriod || Thread.currentThread().isInterrupted() || isForceCanceled()) {
                    try {
                        if (https) {
                            tlsChannel.shutdown();
                        } else {
                            socketChannel.close();
                        }
                    } catch (IOException ignore) {
                    }
                    break;
                }

                //start the upload timer when the first upload socket is opened
                synchronized (mTickLoopTimer) {
                    if (!Thread.currentThread().isInterrupted() && !isForceCanceled() && !mTimerStarted) {
                        mTimerStarted = true;
                        if (mSlowStartPeriod > 0) {
                            sendEventToController(33050);
                        } else {
                            sendEventToController(33100);
                            mInRegularPeriod = true;
                        }
                        // mStartTime is set before start() so the first tick measures elapsed time
                        // from here.
                        mStartTime = System.currentTimeMillis();
                        mTickLoopTimer.start();
                    }
                }

                // Loops back to the check at the top, which closes the channel and exits.
                if (Thread.currentThread().isInterrupted() || isForceCanceled()) {
                    continue;
                }

                //The multipart boundary is a random sequence taken from the filler content,
                //used as a delimiter to separate the multipart sections.
                String bc = new String(getRandomString(14).array(), "ASCII");
                String boundary = bc;
                String contentFooterStr = "\r\n--" + boundary + "--\r\n\r\n";

                ByteBuffer headerMultipart;
                ByteBuffer footerMultipart;

                // Examples: nbChunks 1 gives 262144 body bytes, nbChunks 64 with maxChunks 32
                // gives 32 chunks, 8388608 bytes.
                int multipartChunks = Math.min(nbChunks, maxChunks);
                int fullSendSize = (maxChunkSize * multipartChunks);

                headerMultipart = ascii.encode(getMultipartContentHeader(boundary));
                footerMultipart = ascii.encode(contentFooterStr);

                // Counts the multipart opening (sent as part of the header write) plus the chunks
                // and the closing boundary, matching what is written when the loop is not cut
                // short.
                int contentLength = fullSendSize + headerMultipart.capacity() + footerMultipart.capacity();

                try {
                    //send header
                    long sent = ioChannel.write(ascii.encode(getHeader(th, contentLength, uri.getHost(), uri.getEncodedPath(), boundary)));
                    synchronized (mBytesTransferredPerServer) {
                        mBytesTransferredPerServer.get(server.getServerId()).addBytesTransferred(sent);
                    }

                    if (!mFirstByteSent) {
                        mFirstByteSent = true;
                    }
                    String dataIdentifier;
                    ascii.encode(getMultipartContentHeader(boundary)).capacity();
                    // Chunk identifiers run db0000= to db0031= at most; the deadline or an
                    // interrupt can end the body early.
                    for (int i = 0; i < multipartChunks; i++) {
                        if (mDuration > mMaxDuration + mSlowStartPeriod
                                || Thread.currentThread().isInterrupted()) {
                            break;
                        } else {
                            dataIdentifier = "db" + String.format("%04d", i) + "=";
                        }
                        ascii.encode(dataIdentifier).capacity();
                        sent = ioChannel.write(ascii.encode(dataIdentifier));
                        synchronized (mBytesTransferredPerServer) {
                            mBytesTransferredPerServer.get(server.getServerId()).addBytesTransferred(sent);
                        }
                        // 64 slices per chunk; the first is 8 bytes shorter to leave room for the
                        // 7-byte identifier and the trailing "&".
                        for (int j = 0; j < 64; j++) {
                            if (mDuration > mMaxDuration + mSlowStartPeriod
                                    || Thread.currentThread().isInterrupted()) {
                                break;
                            }
                            ByteBuffer dataChunkBuffer;
                            if (j == 0)
                                dataChunkBuffer= getRandomString(4088);
                            else{
                                dataChunkBuffer= getRandomString(4096);

                            }
                            dataChunkBuffer.capacity();

                            sent = ioChannel.write(dataChunkBuffer);

                            synchronized (mBytesTransferredPerServer) {
                                mBytesTransferredPerServer.get(server.getServerId()).addBytesTransferred(sent);
                            }
                            // Integer division of bitrate by buffer size; the buffer is recomputed
                            // only when the ratio leaves the band from half the threshold to the
                            // threshold, e.g. 8,000,000 / 1600 = 5000 > 156.25 triggers a resize.
                            if ((mInstantBitrate / socketBufferSize) > mBufferTreshold || (mInstantBitrate / socketBufferSize) < (mBufferTreshold / (float) 2)) {
                                int newBufferSize = getOptimizedBufferSize();
                                // The socket option is touched only when the size really changes,
                                // and the new size is shared with the other workers through
                                // mCurrentBufferSize.
                                if (socketBufferSize != newBufferSize) {
                                    mCurrentBufferSize = newBufferSize;
                                    socketBufferSize = newBufferSize;
                                    socketChannel.socket().setSendBufferSize(socketBufferSize);
                                }
                            }
                        }
                        // The separator is skipped once the deadline passes, so an ending body may
                        // be shorter than Content-Length.
                        if (mDuration < mMaxDuration + mSlowStartPeriod
                                && !Thread.currentThread().isInterrupted()) {
                            ascii.encode("&").capacity();
                            sent = ioChannel.write(ascii.encode("&"));
                            synchronized (mBytesTransferredPerServer) {
                                mBytesTransferredPerServer.get(server.getServerId()).addBytesTransferred(sent);
                            }
                        }
                    }


                    // Append the footer, then read response
                    if (mDuration < mMaxDuration + mSlowStartPeriod
                            && !Thread.currentThread().isInterrupted()) {
                        sent = ioChannel.write(footerMultipart);
                        synchronized (mBytesTransferredPerServer) {
                            mBytesTransferredPerServer.get(server.getServerId()).addBytesTransferred(sent);
                        }

                        // Read response headers
                        String[] reqId;
                        Pattern p;
                        Matcher m;

                        // Reads until some bytes arrive or 1 s passes; each read is bounded by the
                        // 10 s socket timeout.
                        int bytesRead = 0;
                        long timeStart = System.currentTimeMillis();
                        closeAfterResponse = 0;

                        //Look for server inactivity during 1 seconds
                        try {
                            while (mDuration < mMaxDuration + mSlowStartPeriod
                                    && !Thread.currentThread().isInterrupted()
                                    && bytesRead <= 0
                                    && (System.currentTimeMillis() - timeStart) < (1 * 1000)) {
                                int amt = ioChannel.read(readBuffer);
                                bytesRead += amt;

                                // Only interested in HTTP status code lines and jaldeNia headers
                                reqId = new String(readBuffer.array(), 0, amt, Charset.forName("ASCII")).split("\\r?\\n");
                                for (String line : reqId) {
                                    // A 413 status halves the chunk count and fixes it as the new
                                    // maximum: 16 chunks sent gives nbChunks 8 and maxChunks 8,
                                    // and the doubling below stays at 8.
                                    if (line.matches("^HTTP/1.(0|1) 413 .*$")) {
                                        Thread.currentThread().getId();
                                        nbChunks = nbChunks / 2;
                                        maxChunks = nbChunks;
                                    }
                                    // "Connection: close" in any case marks the connection for
                                    // reopening after this response.
                                    if (line.matches("(?i:connection: *close)")) {
                                        closeAfterResponse = 1;
                                    }

                                    // A connection-ID header in the reply marks the server's stats
                                    // entry so TCP info is gathered for it.
                                    p = Pattern.compile("^jaldeNia-Connection-ID: *([0-9a-zA-Z]+)$", Pattern.CASE_INSENSITIVE);
                                    m = p.matcher(line);
                                    if(m.find()){
                                        EngineSingleton.getInstance().getTest().getSpeed().getUpload().getServersStats().get(statArrayIndex).setGetTcpInfo(true);
                                    }

                                    // The Server header's value is stored as the stats entry's
                                    // tag.
                                    p = Pattern.compile("^Server: *(.*?)$", Pattern.CASE_INSENSITIVE);
                                    m = p.matcher(line);
                                    if (m.find()) {
                                        EngineSingleton.getInstance().getTest().getSpeed().getUpload().getServersStats().get(statArrayIndex).setTag(m.group(1));
                                    }
                                }
                                readBuffer.clear();
                            }
                        } catch (Exception e) {
                            timedOut = 0;
                            throw e;
                        }

                        // No bytes within 1 s is taken as a server-side close, which leads to a
                        // reconnect.
                        if (bytesRead == 0) {
                            timedOut = 1;
                        } else {
                            timedOut = 0;
                        }
                    }

                    // Chunk count grows 1, 2, 4, 8, 16, 32 and then stays at maxChunks.
                    nbChunks = Math.min(nbChunks * 2, maxChunks);

                    // These throws are caught just below, skipping the continue and falling into
                    // the close-and-reconnect path.
                    if (closeAfterResponse != 0) {
                        throw new IOException("Connection will be closed by server (server has responded \"Connection: close\")!");
                    }

                    if (timedOut != 0) {
                        throw new IOException("Connection seems to be closed by server (no messenger within 1 sec)!");
                    }
                    continue;
                } catch (Exception e) {
                    // The connection is reset below
                }

                // Close the connection and re-connect again
                try {
                    if (https) {
                        try {
                            tlsChannel.shutdown();
                        } finally {
                            socketChannel.close();
                        }
                    } else {
                        socketChannel.close();
                    }
                } catch (Exception e) {
                    // Wait a little when the connection could not be closed cleanly
                    Thread.sleep(200);
                }

                // Re-connect
                while (mDuration < mMaxDuration + mSlowStartPeriod
                        && !Thread.currentThread().isInterrupted()
                        && !isForceCanceled()) {
                    try {
                        socketChannel = SocketChannel.open();
                        if (https) {
                            ioChannel = tlsChannel = ClientTlsChannel.newBuilder(socketChannel, sslContext)
                                    .withEncryptedBufferAllocator(new HeapBufferAllocator())
                                    .withPlainBufferAllocator(new HeapBufferAllocator())
                                    .build();
                        } else {
                            ioChannel = socketChannel;
                        }
                        socketBufferSize = mCurrentBufferSize;
                        socketChannel.socket().setSendBufferSize(socketBufferSize);
                        socketChannel.socket().setSoTimeout(10000);

                        socketChannel.configureBlocking(true);
                        socketChannel.socket().connect(new InetSocketAddress(uri.getHost(), uriPort), 5000);
                        timeBeforeConnect = System.currentTimeMillis();
                        do {} while (!socketChannel.finishConnect()
                                && System.currentTimeMillis() - timeBeforeConnect < 5000
                                && mDuration < mMaxDuration + mSlowStartPeriod
                                && !Thread.currentThread().isInterrupted());
                        if (https) {
                            logDebug("Make TLS handshake");
                            handshakeChannel[0] = socketChannel;
                            mTLSHsTimer.start();
                            long timeBeforeHandshake = System.currentTimeMillis();
                            tlsChannel.handshake();
                            final long timeAfterHandshake = System.currentTimeMillis() - timeBeforeHandshake;
                            mTLSHsTimer.cancel();

                            logDebug("Made TLS handshake in " + timeAfterHandshake + " ms.");
                        }
                        break;
                    } catch (Exception e) {
                        // Cancelling here stops a watchdog left running by a failed handshake
                        // before the next attempt restarts it.
                        mTLSHsTimer.cancel();
                        try {
                            socketChannel.close();
                        } catch (IOException ignore) {
                        }
                        // Retry shortly
                        Thread.sleep(100);
                    }
                }
            }

        } catch (Exception ignore) {
        } finally {
            mTLSHsTimer.cancel();
            try {
                if(socketChannel != null) {
                    if (https && tlsChannel != null) {
                        try {
                            tlsChannel.shutdown();
                        } finally {
                            socketChannel.close();
                        }
                    }else{
                        socketChannel.close();
                    }
                }
            } catch(java.io.IOException ignore){}

        }
    }

    /**
     * Used below API level N; fills the string with code points 33 to 127 and checks for
     * interruption on every character so a large buffer can be abandoned quickly.
     */
    private String generateRandomString(int length) throws InterruptedException {
        Random random = new Random();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            builder.append((char) (random.nextInt(95) + 33));
        }
        return builder.toString();
    }

    /**
     * Keeps only values outside 58 to 64 and 91 to 96, limited to the requested length;
     * interruption is checked only after the whole string is built.
     */
    private String generatingRandomAlphanumericString(int length) throws InterruptedException {
        String generatedString = ((StringBuilder) StreamFactory.randomAsciiInts(new Random())
                .filter(value -> (value <= 57 || value >= 65) && (value <= 90 || value >= 97))
                .limit(length)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append)).toString();
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
        return generatedString;
    }

    /**
     * Progress is capped at 100 only above: with a 3000 ms slow start and 10000 ms period,
     * mDuration 4500 gives 34.6 and 15, while mDuration 1000 gives 7.7 and -20.
     */
    private JaldeniaTestBitrateSamplePrivate buildSampleToSend(long durationSec, long bytesTransferred) {
        JaldeniaTestBitrateSamplePrivate resultData = new JaldeniaTestBitrateSamplePrivate();
        resultData.setDuration(durationSec);
        resultData.setBytesTransferred(bytesTransferred);
        resultData.setTimeProgressIncludingSlowStart(Math.min(100, ((double)mDuration / (double)(mMaxDuration + mSlowStartPeriod) * 100)));
        resultData.setTimeProgressExcludingSlowStart(Math.min(100, ((double)(mDuration - mSlowStartPeriod) / (double)mMaxDuration * 100)));
        resultData.setBitrate(mBytesTransferredGlobal.calcBitrate(1, 2, 20, true));
        resultData.setSlowStartPeriod(mDuration < mSlowStartPeriod ? true : false);

        return resultData;
    }

    /**
     * Produces an empty "userfile" part followed by the opening of a "submit-name" part whose
     * content is the chunk stream, closed later by doTest's footer.
     */
    private String getMultipartContentHeader(String boundary) {
        return "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"userfile\"; filename=\"file.mRandom\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n\r\n" +
                "--" + boundary + "\r\nContent-Disposition: form-data; name=\"submit-name\"\r\n\r\n";
    }

    /**
     * The random r value makes every request line distinct; the multipart opening is appended so
     * it goes out in the same write as the headers.
     */
    private String getHeader(int th, int contentLength, String host, String uri, String boundary) {
        return "POST " + uri + "?th=" + th + "&r=" + Math.random() + " HTTP/1.1\r\n" +
                "Host: " + host + "\r\n" +
                "User-Agent: " + mUserAgent + "\r\n" +
                "Connection: Keep-Alive\r\n" +
                "Keep-Alive: 300\r\n" +
                "Content-Type: multipart/form-data; boundary=" + boundary + "\r\n" +
                "Content-Length: " + contentLength +
                "\r\njaldeNia-Connection-ID: " + EngineSingleton.getInstance().getTest().getSpeed().getUpload().getConnectionId() + "\r\n\r\n" + getMultipartContentHeader(boundary);
    }

    /**
     * Copies i bytes from a random offset in [0, capacity - i) into a new buffer; returns null
     * when i exceeds the filler size.
     */
    private ByteBuffer getRandomString(int i) {
        if (i > mRandomBuffer.capacity()) {
            return null;
        }
        ByteBuffer b;
        synchronized (mRandomBuffer) {
            int start = mRandom.nextInt(mRandomBuffer.capacity() - i);
            // The limit is raised first when it lies below the new start, since position() rejects
            // values above the current limit.
            if (mRandomBuffer.limit() < start) {
                mRandomBuffer.limit(mRandomBuffer.capacity() - 1);
            }
            mRandomBuffer.position(start);
            mRandomBuffer.limit(start + i);
            byte[] b_temp = new byte[mRandomBuffer.remaining()];
            mRandomBuffer.get(b_temp);
            b = ByteBuffer.wrap(b_temp);
        }
        return b;
    }

    /**
     * Locks the global counter and the per-server map in a fixed order while computing deltas. Per
     * server, bitrate = delta bytes * 8 / (ms / 1000), e.g. 125000 bytes in 100 ms gives
     * 10,000,000 bit/s; the count is then saved as the new snapshot.
     */
    private JaldeniaTestBitrateSamplePrivate updateTotalBytesTransferredAndBuildSample(long durationSinceLastTick) {
        synchronized (mBytesTransferredGlobal) {
            synchronized (mBytesTransferredPerServer) {
                long totalBytesTransferred = 0;

                for (int i = 0; i < mBytesTransferredPerServer.size(); ++i) {
                    totalBytesTransferred += mBytesTransferredPerServer.get(mBytesTransferredPerServer.keyAt(i)).getBytesTransferred();
                    if(durationSinceLastTick>0) {
                        long instantBitrate = Math.round(
                                (mBytesTransferredPerServer.get(mBytesTransferredPerServer.keyAt(i)).getBytesTransferred()
                                        - mBytesTransferredPerServer.get(mBytesTransferredPerServer.keyAt(i)).getLastBytesTransferred())
                                        * 8
                                        / (durationSinceLastTick / 1000.0));
                        mBytesTransferredPerServer.get(mBytesTransferredPerServer.keyAt(i)).addInstantSpeeds(new InstantSpeed(instantBitrate,
                                durationSinceLastTick,
                                mBytesTransferredPerServer.get(mBytesTransferredPerServer.keyAt(i)).getBytesTransferred() - mBytesTransferredPerServer.get(mBytesTransferredPerServer.keyAt(i)).getLastBytesTransferred(),
                                !mInRegularPeriod));
                    }

                    long bytesTransferredSinceLastTick = mBytesTransferredPerServer.get(mBytesTransferredPerServer.keyAt(i)).getBytesTransferred() - mBytesTransferredPerServer.get(mBytesTransferredPerServer.keyAt(i)).getLastBytesTransferred();
                    mBytesTransferredPerServer.get(mBytesTransferredPerServer.keyAt(i)).setLastBytesTransferred(mBytesTransferredPerServer.get(mBytesTransferredPerServer.keyAt(i)).getBytesTransferred());

                    // The per-server sample is added to the stats list before its bitrate is
                    // computed, so that calculation includes this sample.
                    if (durationSinceLastTick > 0) {
                        //compute and adding new sample into the server stats array
                        JaldeniaTestBitrateSamplePrivate serverStatResultData = new JaldeniaTestBitrateSamplePrivate();
                        serverStatResultData.setSlowStartPeriod(mInRegularPeriod ? false : true);
                        serverStatResultData.setBytesTransferred(bytesTransferredSinceLastTick);
                        serverStatResultData.setDuration(durationSinceLastTick);

                        serverStatResultData.setTimeProgressIncludingSlowStart(Math.min(100, ((double)mDuration / (double)(mMaxDuration + mSlowStartPeriod) * 100)));
                        serverStatResultData.setTimeProgressExcludingSlowStart(Math.min(100, ((double)(mDuration - mSlowStartPeriod) / (double)mMaxDuration * 100)));
                        EngineSingleton.getInstance().getTest().getSpeed().getUpload().getServersStats().get(mServersIndexes.get(mBytesTransferredPerServer.keyAt(i))).getSamples().add(serverStatResultData);
                        serverStatResultData.setBitrate(TestUtils.calcBitrate(EngineSingleton.getInstance().getTest().getSpeed().getUpload().getServersStats().get(mServersIndexes.get(mBytesTransferredPerServer.keyAt(i))).getSamples(), 1, 20, true));
                    }
                }

                // The global counter grows by the sum of the per-server deltas, not by re-reading
                // the totals, so the last value plus this delta equals the total.
                long transferredSinceLastTick = totalBytesTransferred - mBytesLastTick;
                mBytesLastTick = totalBytesTransferred;

                mBytesTransferredGlobal.setLastBytesTransferred(mBytesTransferredGlobal.getBytesTransferred());
                mBytesTransferredGlobal.addBytesTransferred(transferredSinceLastTick);
                mBytesTransferredGlobal.addInstantSpeeds(new InstantSpeed(Math.round(transferredSinceLastTick * 8 / (durationSinceLastTick / 1000.0)),
                        durationSinceLastTick,
                        transferredSinceLastTick,
                        !mInRegularPeriod));

                // mInstantBitrate is the average since mStartTime: 5,000,000 bytes after 4000 ms
                // gives 10,000,000 bit/s.
                final long currentDuration = System.currentTimeMillis() - mStartTime;
                computeInstantBitrate(currentDuration, totalBytesTransferred);

                return buildSampleToSend(durationSinceLastTick, transferredSinceLastTick);
            }
        }
    }

    /**
     * Writes counters, timings and bitrate figures into the engine singleton; it can run from the
     * timer's finish callback or from run() after the workers end.
     */
    private void setResults() {
        EngineSingleton.getInstance().setBytesTransferredPerServerUpload(mBytesTransferredPerServer);
        EngineSingleton.getInstance().getTest().getSpeed().getUpload().setDuration(mDuration);
        EngineSingleton.getInstance().getTest().getSpeed().getUpload().setThreads(mNbThreads);
        EngineSingleton.getInstance().getTest().getSpeed().getUpload().setSlowStartDuration(mSlowStartDuration);
        EngineSingleton.getInstance().getTest().getSpeed().getUpload().setConnectionTime(mConnectTime);
        EngineSingleton.getInstance().getTest().getSpeed().getUpload().setHandshakeTime(mTLSHandshakeTime);

        EngineSingleton.getInstance().getTest().getSpeed().getUpload().setAverageExcludingSlowStart(mBytesTransferredGlobal.calcBitrate(1, 2, -1, false));
        EngineSingleton.getInstance().getTest().getSpeed().getUpload().setPeak(mBytesTransferredGlobal.calcBitrate(2, 2, -1, false));
        EngineSingleton.getInstance().getTest().getSpeed().getUpload().setBytesTransferred(mBytesTransferredGlobal.getBytesTransferred());
        EngineSingleton.getInstance().getTest().getSpeed().getUpload().setAverageIncludingSlowStart(mBytesTransferredGlobal.calcBitrate(1, 2, -1, true));
    }

    /**
     * Synchronized on the task so the long write is seen whole by workers reading mInstantBitrate.
     */
    private synchronized void computeInstantBitrate(long duration, long totalUploadBytes) {
        mInstantBitrate = (long) ((totalUploadBytes * 8.0) / (duration / 1000.0));
    }

    /**
     * Doubles from 1600 until bitrate / buffer is at most the threshold, then caps: at 8,000,000
     * bit/s it goes 1600, 3200, 6400, 12800, 25600, 51200, where 8,000,000 / 51200 = 156 stops it.
     */
    private int getOptimizedBufferSize() {
        int buffer = mInitialSocketWriteBufferSize;
        long bitrate = mInstantBitrate;
        while ((bitrate / buffer) > mBufferTreshold) {
            buffer = buffer * 2;
        }
        return Math.min(buffer, mMaxSocketWriteBufferSize);
    }

    /**
     * Sets the connection ID, builds the filler, starts the workers, then waits and publishes
     * results or an error event depending on how the workers ended.
     */
    @Override
    public void run() {

        Random rr = new Random();
        char[] cookie = new char[8];
        // Each of 8 characters is chosen by index from the 63-character literal.
        for (int i = 0; i < cookie.length; i++) {
            cookie[i] = "abcedefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(rr.nextInt(63));
        }
        EngineSingleton.getInstance().getTest().getSpeed().getUpload().setConnectionId(new String(cookie));

        mCurrentBufferSize = Math.min(mInitialSocketWriteBufferSize, mMaxSocketWriteBufferSize);

        // At the initial 1600-byte buffer, the threshold corresponds to 1600 * 156.25 = 250,000
        // bit/s.
        mBufferTreshold = (float) 156.25;

        //Generate the filler content
        while (true) {
            try {
                // The stream-based generator is used from API level N, the character loop on older
                // releases.
                String randomString = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? generatingRandomAlphanumericString(mMaxGeneratedBufferSize) : generateRandomString(mMaxGeneratedBufferSize);
                mRandomBuffer = Charset.forName("ascii").encode(randomString);
                break;
            } catch (OutOfMemoryError e) {
                mRandomBuffer = null;
                mMaxGeneratedBufferSize /= 2;
                if (mMaxGeneratedBufferSize < (256 * 1024)) {
                    break;
                }
            } catch (InterruptedException ignore) {
                return;
            }
        }
        if (Thread.currentThread().isInterrupted() || isForceCanceled())
            return;
        // Without filler no worker can send, so an error event is sent and no threads are started.
        if (mRandomBuffer == null) {
            logDebug("JaldeniaEventTestSpeedUploadStats ERROR 0");
            sendEventToController(33300, null, false, true);
            return;
        }
        mThreadsArray = new Thread[mNbThreads];
        // Start test threads
        for (int i = 0; i < mNbThreads; ++i) {
            // Servers are assigned round-robin: 4 threads over 2 servers gives servers 0, 1, 0, 1.
            JaldeniaInfoServerPrivate server = mServerList.get(i % mServerList.size());

            final int curI = i;
            mThreadsArray[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    doTest(curI, Charset.forName("ascii"), server);
                }
            });
        }

        sendEventToController(33030);

        mFirstByteSent = false;

        for (int i = 0; i < mNbThreads; ++i) {
            // Workers get minimum priority; all threads are created before any is started, so
            // interruptAllThreads never meets a missing entry.
            mThreadsArray[i].setPriority(Thread.MIN_PRIORITY);
            mThreadsArray[i].start();
        }

        try {
            // Wait for the test threads to terminate
            for (int i = 0; i < mNbThreads; ++i) {
                mThreadsArray[i].join();
            }

            // Cancelled under the lock used to start it, once every worker has ended.
            synchronized (mTickLoopTimer) {
                mTickLoopTimer.cancel();
            }

            //when forceCancel==true, this task has been cancelled by an external factor (i.e. manual test cancel)
            //so we don't need to send results to controller
            if (isForceCanceled() || mTickLoopTimer.isFinished()) {
                return;
            }
            // No worker reached its send loop, so no measurement exists and an error event is
            // sent.
            if (!mTimerStarted) {
                logDebug("JaldeniaEventTestSpeedUploadStats ERROR 1");
                sendEventToController(33300);
                return;
            }
            // Workers ended before the timer did, so results are published here with the time
            // measured so far.
            setResults();
            logDebug("[DOWNLOAD] AvgExclSS="+EngineSingleton.getInstance().getTest().getSpeed().getUpload().getAverageExcludingSlowStart()+" AvgInclSS="+EngineSingleton.getInstance().getTest().getSpeed().getUpload().getAverageIncludingSlowStart()+" Peak="+EngineSingleton.getInstance().getTest().getSpeed().getUpload().getPeak());
            sendEventToController(33400);

            if (mRandomBuffer != null) {
                mRandomBuffer.clear();
                mRandomBuffer = null;
            }

        } catch (InterruptedException e) {
            logDebug("InterruptedException");
            try {
                for (int i = 0; i < mNbThreads; ++i) {
                    mThreadsArray[i].interrupt();
                }

                // Wait for the test threads to terminate
                for (int i = 0; i < mNbThreads; ++i) {
                  mThreadsArray[i].join();
                }

                synchronized (mTickLoopTimer) {
                    mTickLoopTimer.cancel();
                }

                setResults();

                if (!isForceCanceled()) {
                    logDebug("JaldeniaEventTestSpeedUploadStats ERROR 2");
                    sendEventToController(33300);
                    if (mRandomBuffer != null) {
                        mRandomBuffer.clear();
                        mRandomBuffer = null;
                    }
                }

            } catch (InterruptedException e1) {
                Thread.currentThread().interrupt();
            }
            Thread.currentThread().interrupt();
        }

    }

    /**
     * Each interrupt is tried on its own so that one failure does not stop the rest.
     */
    private void interruptAllThreads() {
        for (int i = 0; i < mNbThreads; ++i) {
            try {
                mThreadsArray[i].interrupt();
            } catch (Exception ignore) {
            }
        }
    }
}
