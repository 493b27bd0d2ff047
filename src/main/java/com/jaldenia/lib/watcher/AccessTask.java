/*
 * Measures HTTP download access by opening a raw socket to the configured file URL, sending one
 * GET request and reading until the server closes the stream or the maximum duration passes. run()
 * works out the port, starts doTest on a worker thread and starts a timer whose finish interrupts
 * that worker, then joins it. doTest and the interrupt path in run() each build an access result
 * from the shared timing fields. mReported lets only the first of them store the result in the
 * coverage and notify the service.
 */
package com.jaldenia.lib.watcher;

import android.location.Location;
import android.net.Uri;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each instance reports at most one result, because mReported is set once and never reset.
 */
class AccessTask extends LogClass implements Runnable {

    private final WatcherService mWatcherService;
    private final JaldeniaWatcherCoveragePrivate mCoverage;
    private final Location mLocation;
    private String mUserAgent = "jaldeNia-Access-Test/AND-3.15.2";
    private int mBytesTransferred;
    /**
     * Written by the worker thread and read by run() when the join is interrupted, so both report
     * paths see the same timings.
     */
    private long mDownloadTime, mConnectTime, mStartTime, mDuration;
    /**
     * Stays 0 until the connection completes, and both report paths test it against 0 to tell
     * whether a download had begun.
     */
    private long mDownloadStart;
    private final AtomicBoolean mReported = new AtomicBoolean(false);

    private String getHeader(String url, String path) {
        // Adds a random r parameter so each request URL differs, joined with & when the path
        // already has a query and with ? otherwise; for example "/f.bin?x=1" becomes
        // "/f.bin?x=1&r=0.73…". Connection: close makes the server end the stream, which is the
        // end-of-file signal the read loop in doTest waits for.
        String req = "GET " + path + (path.contains("?") ? "&" : "?") + "r=" + Math.random() + " HTTP/1.1\r\n"
                + "Host: " + url + "\r\n"
                + "User-Agent: " + mUserAgent + "\r\n"
                + "Cache-control: no-cache,max-age=0,must-revalidate\r\n"
                + "Connection: close\r\n\r\n";
        logDebug("Sending HEADER: " + req);
        return req;
    }

    public AccessTask(WatcherService watcherService, JaldeniaWatcherCoveragePrivate coverage, Location location) {
        this.mWatcherService = watcherService;
        this.mCoverage = coverage;
        this.mLocation = location;
    }

    /**
     * Starts access transfer.<p>
     * Exits immediately if WSModelAccessConfig is not active in the configuration.
     */
    @Override
    public void run() {
        // The config is read when run() starts, so the active flag, URL and limits in force at
        // that moment are the ones used.
        final WSModelAccessConfig config = WatcherSingleton.getInstance().getCoverageConfig().getAccessConfig();
        if (!config.isActive()) {
            return;
        }
        // No url
        if (config.getFileUrl() == null) {
            return;
        }
        final Uri uri = Uri.parse(config.getFileUrl());
        // An explicit port in the URL is kept; without one, http gets 80 and https gets 443, and
        // any other or missing scheme returns with no result.
        int port = uri.getPort();
        if (port == -1 && uri.getScheme() != null && uri.getScheme().equals("http")) {
            port = 80;
        }
        if (port == -1 && uri.getScheme() != null && uri.getScheme().equals("https")) {
            port = 443;
        }
        if (port == -1) {
            return;
        }
        // Only http is measured; an https URL passes the port check above but leads to no test and
        // no report.
        if (uri.getScheme() != null && uri.getScheme().equals("http")) {
            logDebug("Latency URL : " + uri.toString());
            logDebug("Host : " + uri.getHost() + " Port : " + port);
            logDebug("Starting measurement ...");
            final int finalPort = port;
            // Launch in a thread (for maxDuration to work)
            final Thread accessTestThread = new Thread(() -> doTest(config, uri, finalPort));
            accessTestThread.setPriority(Thread.MIN_PRIORITY);
            accessTestThread.start();
            // Ensure measurement ends after maxDuration (also if stuck in write or read of socket)
            CustomTimer.TimerTickListener listener = new CustomTimer.TimerTickListener() {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    accessTestThread.interrupt();
                }

                @Override
                public void onCancel() {

                }
            };
            // The timer runs for maxDuration, and its finish interrupts the worker; interrupting a
            // thread blocked on a SocketChannel closes the channel and raises
            // ClosedByInterruptException, which doTest reports as Timeout.
            new CustomTimer(config.getMaxDuration(), 10, listener).start();
            // Wait for accessTestThread to end
            try {
                // This catch runs only if the calling thread itself is interrupted. The worker
                // is then interrupted and only the first result is sent.
                accessTestThread.join();
            } catch (InterruptedException e) {
                // On interrupt, still report coverage
                accessTestThread.interrupt();
                // The worker may still be running here, so the values read are whatever it has
                // written so far; download time is -1 if the download never began.
                mDuration = System.currentTimeMillis() - mStartTime;
                mDownloadTime = mDownloadStart > 0 ? System.currentTimeMillis() - mDownloadStart : -1;
                JaldeniaWatcherCoverageAccessPrivate w = new JaldeniaWatcherCoverageAccessPrivate();
                w.setFileUrl(config.getFileUrl());
                w.setDuration(mDuration);
                w.setConnectTime(mConnectTime);
                w.setBytesTransferred(mBytesTransferred);
                // Speed in bits per second, computed as bytes × 8 / seconds; for example, 500000
                // bytes over 2000 ms gives 2000000.
                w.setDownloadSpeedAverage((long) (mBytesTransferred * 8.0 / (mDownloadTime / 1000.0)));
                w.setStatus(Constants.JaldeniaTestStatusType.JaldeniaTestStatusTimeout);
                // Whichever of this path and the worker gets here first stores and reports its
                // result; the other returns.
                if (!mReported.compareAndSet(false, true)) {
                    return;
                }
                mCoverage.setAccess(w);
                logDebug(
                        "Measurement end. duration=" + w.getDuration()
                                + " connectTime=" + w.getConnectTime()
                                + " bytes=" + w.getBytesTransferred()
                                + " speed=" + w.getDownloadSpeedAverage()
                                + " status=" + w.getStatus()
                );
                mWatcherService.onAccessTestResult(mCoverage, mLocation);
            }
        }

    }

    /**
     * Our worker (to be launched in a thread).
     */
    private void doTest(final WSModelAccessConfig config, final Uri uri, final int port) {
        // Connect time is measured from this instant, and the total duration is measured from
        // mStartTime, which is taken right after.
        long now = System.currentTimeMillis();
        int buf_size = 1024;
        ByteBuffer buffer = ByteBuffer.allocate(buf_size);

        JaldeniaWatcherCoverageAccessPrivate w = new JaldeniaWatcherCoverageAccessPrivate();

        mStartTime = System.currentTimeMillis();

        // Stays Failed unless the connection completes. An exception keeps it Failed and sets both
        // times to -1, unless the timer interrupts a running download, which gives Timeout.
        int status = Constants.JaldeniaTestStatusType.JaldeniaTestStatusFailed;
        // try-with-resources closes the channel on every exit, including exceptions.
        try (SocketChannel socket = SocketChannel.open()) {
            socket.socket().setSoTimeout(config.getMaxDuration());
            socket.configureBlocking(true);
            // In blocking mode this returns only once connected; otherwise it throws, for example
            // when getMaxConnectTime milliseconds pass first.
            socket.socket().connect(new InetSocketAddress(uri.getHost(), port), config.getMaxConnectTime());

            // Includes opening the channel as well as the TCP connect.
            mConnectTime = System.currentTimeMillis() - now;

            long startConnect;
            boolean connected = false;

            // After a blocking connect, finishConnect returns true, so the download starts
            // straight away.
            if (socket.finishConnect()) {
                startConnect = System.currentTimeMillis();
                mDownloadStart = startConnect;

                connected = true;

                // The request path is the encoded path plus the encoded query if there is one; the
                // Host header carries the host alone, without the port.
                socket.write(Charset.forName("ASCII").encode(getHeader(uri.getHost(), uri.getEncodedQuery() == null ? uri.getEncodedPath() : uri.getEncodedPath() + "?" + uri.getEncodedQuery())));
                logDebug("Sent HTTP request.");

                long dur = 0;
                // Elapsed time is checked only after each read returns, so a read stuck on a
                // silent server is ended by the timer's interrupt rather than by this condition.
                while (dur < config.getMaxDuration()) {

                    int len = socket.read(buffer);
                    if (len == -1) {
                        break;
                    }

                    // Decodes only the first len bytes for the log, then clears the buffer so the
                    // next read fills it from the start.
                    String b = new String(buffer.array(), Charset.forName("ASCII")).substring(0, len);
                    logDebug("Got HTTP response: " + b);
                    buffer.clear();
                    dur = System.currentTimeMillis() - startConnect;
                    // Header and body bytes are counted alike.
                    mBytesTransferred += len;
                }

                mDownloadTime = System.currentTimeMillis() - startConnect;

                // Ok only if the whole run, connect included, stays under maxDuration; with a
                // limit of 5000 ms, a 300 ms connect and a 4800 ms download give 5100 ms, so the
                // status is Timeout.
                status = (System.currentTimeMillis() - mStartTime) < config.getMaxDuration() ?
                        Constants.JaldeniaTestStatusType.JaldeniaTestStatusOk : Constants.JaldeniaTestStatusType.JaldeniaTestStatusTimeout;
            }

            if (!connected) {
                mDownloadTime = -1;
            }

        } catch (Throwable t) {
            logDebug("Caught exception: " + t.toString());
            // An interrupt after the download began keeps the bytes counted and gives Timeout; any
            // other failure, including an interrupt during connect, stays Failed with both times
            // -1.
            if (t instanceof ClosedByInterruptException && mDownloadStart > 0) {
                mDownloadTime = System.currentTimeMillis() - mDownloadStart;
                status = Constants.JaldeniaTestStatusType.JaldeniaTestStatusTimeout;
            } else {
                mConnectTime = -1;
                mDownloadTime = -1;
            }
        }

        mDuration = System.currentTimeMillis() - mStartTime;

        w.setDuration(mDuration);
        w.setConnectTime(mConnectTime);
        w.setBytesTransferred(mBytesTransferred);
        w.setDownloadSpeedAverage((long) (mBytesTransferred * 8.0 / (mDownloadTime / 1000.0)));
        w.setFileUrl(config.getFileUrl());
        w.setStatus(status);

        // The same single-report guard as in run(), so a timed-out run does not report twice.
        if (!mReported.compareAndSet(false, true)) {
            return;
        }
        mCoverage.setAccess(w);

        logDebug(
                "Measurement end. duration=" + w.getDuration()
                        + " connectTime=" + w.getConnectTime()
                        + " bytes=" + w.getBytesTransferred()
                        + " speed=" + w.getDownloadSpeedAverage()
                        + " status=" + w.getStatus()
        );
        mWatcherService.onAccessTestResult(mCoverage, mLocation);
    }
}
