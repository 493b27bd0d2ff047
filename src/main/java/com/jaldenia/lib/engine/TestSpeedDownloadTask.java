/*
 * Measures download throughput by having several worker threads fetch a server's download URL in a
 * loop over plain or TLS socket channels, counting every byte received. run() spreads the threads
 * over the servers round-robin, starts them and waits for them. Each worker in doTest connects,
 * sends a GET, validates the response header and reads the body until Content-Length is reached or
 * the test time runs out, reconnecting after any error in that loop. Workers add their bytes to
 * per-server counters. A tick timer, started by the first worker whose response is accepted, turns
 * those counters into per-server and global bitrate samples and sends them as events, flagging the
 * time before mSlowStartPeriod as slow start. setResults publishes totals, averages and timings to
 * the engine singleton, from the timer's onFinish or, if the timer has not finished, from run()
 * once all threads end.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.io.OutputStream;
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
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import tlschannel.ClientTlsChannel;
import tlschannel.HeapBufferAllocator;

/**
 * run() coordinates the test; each worker thread runs doTest for one server. The fields below are
 * shared by the workers, the tick timer callbacks and run(). Some are guarded by locks on the
 * objects themselves and some are read without locks.
 */
class TestSpeedDownloadTask extends TestTask implements Runnable
{

    /**
     * Servers in the order given. Worker i uses entry i % size, so the list must not be empty when
     * mNbThreads is positive, or the modulo throws ArithmeticException.
     */
    private final List<JaldeniaInfoServerPrivate> mServerList;
    /**
     * Upper bound for the adaptive read buffer: the smaller of the platform's default socket
     * receive buffer and the maxBufferSize argument.
     */
    private final int                          mMaxSocketReadBufferSize;
    private final int                          mNbThreads;
    /**
     * Byte counters keyed by server id, filled in run() before the threads start. Workers add to
     * them under a lock on this array, and the tick callback reads them and moves their last-tick
     * marks under the same lock.
     */
    private final SparseArray<BytesTransferred> mBytesTransferredPerServer = new SparseArray<BytesTransferred>();
    /**
     * Whole-test counter that only the tick callback updates, by adding the growth of the
     * per-server sums since the previous tick; its instant speeds feed the published averages and
     * peak.
     */
    private final BytesTransferred                     mBytesTransferredGlobal    = new BytesTransferred();
    /**
     * Maps a server id to the index of its entry in the download stats list, so tick samples are
     * added to the right server's sample list.
     */
    private final SparseIntArray               mServersIndexes = new SparseIntArray();
    private final long                         mMaxDuration;
    private final long                         mSlowStartPeriod;
    private final int                          mInitialSocketReadBufferSize;
    /**
     * Ratio of bits per second to bytes of read buffer above which the buffer is grown; below half
     * of it the size is recomputed too.
     */
    private final float                        mBufferSwitchTreshold;
    /**
     * Latest Content-Length per server id, written by hasValidServerResponse. It is -1 when the
     * header had none, and SparseIntArray.get gives 0 for an id never written.
     */
    private final SparseIntArray               mContentLength;

    /**
     * Test time seen at the previous tick, so each tick's elapsed span is the difference.
     */
    private long                               mDurationLastTick;
    /**
     * Sum of all per-server byte counts at the previous tick.
     */
    private long                               mBytesLastTick             = 0;
    /**
     * Whole-test average since mStartTime in bits per second, recomputed each tick and read by
     * workers to size their buffers.
     */
    private long                               mInstantBitrate            = 0;
    /**
     * Milliseconds since mStartTime as of the last tick. Workers compare it with mMaxDuration +
     * mSlowStartPeriod to know when to stop, so it stays 0 until the timer starts ticking.
     */
    private long                               mDuration                  = 0;
    /**
     * Follows mDuration while in slow start, so after the switch it holds the time at which the
     * regular period began.
     */
    private long                               mSlowStartDuration         = 0;
    /**
     * Stays 0 until startTickLoopTimer runs with success; the 0 check there makes the timer start
     * once.
     */
    private long                               mStartTime                 = 0;
    /**
     * Connect time and TLS handshake time of whichever connection finishes first; later
     * connections leave them unchanged.
     */
    private long                               mConnectTime               = 0;
    private long                               mTLSHandshakeTime          = 0;
    private final CustomTimer mTickLoopTimer;
    private       Thread[]                     mThreadsArray;
    /**
     * False during slow start. It becomes true at the first tick past mSlowStartPeriod, or at once
     * when there is no slow start.
     */
    private Boolean mInRegularPeriod = false;
    private       int                        mCurrentBufferSize;
    /**
     * Set by workers on their first body read after a header; run() resets it before starting the
     * threads.
     */
    public boolean mFirstByteReceived = false;
    /**
     * User-Agent header value, built once from the engine version.
     */
    private final String mUserAgent                                  = "jaldeNia-Download-Test/AND-" + EngineSingleton.getInstance().getInfo().getApp().getEngineVersion();

    /**
     * 
     * @param context
     *            The context given to the task
     * @param serverList
     *            The list of servers with the given sequence.
     * @param nbThreads
     *            The number of threads to start
     * @param maxBufferSize
     *            The max size of the buffer used to transfer bytes
     * @param maxDuration
     *            The max duration of the test
     * @param slowStartPeriod
     *            The duration (in ms) ignored for results due to progressive acceleration of TCP speed
     */
    public TestSpeedDownloadTask( Context context, List<JaldeniaInfoServerPrivate> serverList, int nbThreads, int maxBufferSize, long maxDuration, long slowStartPeriod )
    {
        // Stores the test settings, starts the read buffer size at 1024 bytes and builds, without
        // starting, the tick timer whose total span covers slow start plus measured time.
        super(context);
        mServerList = serverList;
        mSlowStartPeriod = slowStartPeriod;
        mMaxDuration = maxDuration;
        mNbThreads = nbThreads;
        mInitialSocketReadBufferSize = 1024;
        mBufferSwitchTreshold = 156.25f;
        mContentLength = new SparseIntArray();
        // A throwaway unconnected Socket reports the platform's default receive buffer size. If
        // creating or querying it fails, maxBufferSize is kept. Example: a default of 65536 with
        // maxBufferSize 131072 caps reads at 65536 bytes.
        int defaultReceiveBuffer = maxBufferSize;
        try
        {
            final Socket socket = new Socket();
            defaultReceiveBuffer = socket.getReceiveBufferSize();
            socket.close();
        }
        catch (IOException e)
        {
        }
        mMaxSocketReadBufferSize = Math.min( defaultReceiveBuffer, maxBufferSize );
        mCurrentBufferSize = mInitialSocketReadBufferSize;
        

        // Each tick builds a sample from the counters and sends it with event 32110. onFinish
        // sends a last sample, publishes results and interrupts the workers.
        mTickLoopTimer = new CustomTimer( (mMaxDuration + mSlowStartPeriod), 100, 100, new CustomTimer.TimerTickListener()
        {

            @Override
            public void onTick( long millisUntilFinished )
            {
                // Both times are measured from mStartTime, so the first tick's elapsed span runs
                // from the timer start.
                mDuration = System.currentTimeMillis() - mStartTime;
                final long elapsed = mDuration - mDurationLastTick;
                mDurationLastTick = mDuration;
                if ( !mInRegularPeriod )
                {
                    // We are still in slow-start !
                    mSlowStartDuration = mDuration;
                }

                // Is slow start finished ?
                if ( ( mDuration >= mSlowStartPeriod ) && !mInRegularPeriod )
                {
                    // Event 32100 marks the switch to the regular period and is sent once, since
                    // mInRegularPeriod stays true afterwards; a force-canceled task skips it.
                    mInRegularPeriod = true;
                    if( !isForceCanceled() ){
                                   sendEventToController( 32100 );
                               }
                }

                // No sample is built before run() has created the per-server counters.
                if ( mBytesTransferredPerServer.size() > 0 && !isForceCanceled() )
                {
                    final JaldeniaTestBitrateSamplePrivate testBitrateSample = updateTotalBytesTransferredAndBuildSample( elapsed );
                    sendEventToController( 32110, testBitrateSample );
                }
            }

            @Override
            public void onFinish()
            {
                // Same slow-start switch as onTick, but here mSlowStartDuration is set only at the
                // switch, and the test uses > rather than >=.
                mDuration = System.currentTimeMillis() - mStartTime;
                final long elapsed = mDuration - mDurationLastTick;
                mDurationLastTick = mDuration;

                // Is slow start finished ?
                if ( ( mDuration > mSlowStartPeriod ) && !mInRegularPeriod )
                {
                    mInRegularPeriod = true;
                    mSlowStartDuration = mDuration;
                    if( !isForceCanceled() ){
                                   sendEventToController( 32100 );
                               }
                }

                if ( mBytesTransferredPerServer.size() > 0 && !isForceCanceled() )
                {
                    final JaldeniaTestBitrateSamplePrivate testBitrateSample = updateTotalBytesTransferredAndBuildSample( elapsed );
                    sendEventToController( 32110, testBitrateSample );
                    // Results are published here and the task is marked force-canceled, so run()
                    // returns after its joins without publishing a second time, and the workers'
                    // loops stop.
                    setResults();
                    sendEventToController( 32400 );
                    setForceCanceled( true );
                }

                // Runs even when no results were published, so workers still blocked in I/O are
                // released once the time is up.
                interruptAllThreads();
            }

            @Override
            public void onCancel()
            {
            }
        } );
    }

    /**
     * Sets the connection id, prepares per-server counters, starts mNbThreads threads and waits
     * for all of them. Results are published here only when the tick timer has not already done
     * it.
     */
    @Override
    public void run()
    {
        final Random random = new Random();
        final char[] characters = new char[8];
        final String charSet = "abcedefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        for ( int i = 0; i < 8; i++ )
        {
            characters[i] = charSet.charAt( random.nextInt( charSet.length() ) );
        }

        // Eight random letters or digits identify this test's connections. Every request sends the
        // value in its jaldeNia-Connection-ID header.
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setConnectionId( new String( characters ) );
        logDebug( "[DOWNLOAD] Start running" );

        // Prepare data structures
        mServersIndexes.clear();
        // One counter per server id. A server id listed twice keeps only the counter appended
        // last, because SparseArray.append replaces an existing key.
        for ( int i = 0; i < mServerList.size(); i++ )
        {
            final int serverId = mServerList.get( i ).getServerId();
            mBytesTransferredPerServer.append( serverId, new BytesTransferred() );
            mBytesTransferredPerServer.get( serverId ).setServerId( serverId );
        }

        // Launch threads
        mThreadsArray = new Thread[mNbThreads];
        for ( int i = 0; i < mNbThreads; i++ )
        {
            // Round-robin assignment: with 5 threads and 2 servers, threads 0, 2 and 4 use server
            // 0 and threads 1 and 3 use server 1.
            final JaldeniaInfoServerPrivate server = mServerList.get( i % mServerList.size() );
            final int id = i;
            logDebug( "[DOWNLOAD] adding thread: " + i );

            mThreadsArray[i] = new Thread( new Runnable()
            {
                public void run()
                {
                    doTest( id, Charset.forName( "utf8" ), server );
                }
            } );
        }
        logDebug( "[DOWNLOAD] nb thread: " + mNbThreads );
        mFirstByteReceived = false;
        // Starts all the thread
        for ( int i = 0; i < mNbThreads; i++ )
        {
            final Thread currentThread = mThreadsArray[i];
            currentThread.setPriority( Thread.MIN_PRIORITY );
            currentThread.start();
        }

        try
        {

            // join waits for each worker in turn. An interrupt of this thread while waiting lands
            // in the InterruptedException handler below.
            for ( int i = 0; i < mNbThreads; i++ )
            {
                mThreadsArray[i].join();
            }
            // Canceling under the timer's lock keeps it from interleaving with startTickLoopTimer,
            // which starts the timer under the same lock.
            synchronized ( mTickLoopTimer )
            {
                mTickLoopTimer.cancel();
            }

            // If the task was canceled...
            if ( isForceCanceled() || mTickLoopTimer.isFinished() )
            {
                // onFinish has already published the results and sent its events, or the task was
                // canceled, so nothing more is sent.
                return;
            }

            // The workers ended while this thread was interrupted: results so far are published
            // with event 32300 instead of 32400.
            if ( Thread.currentThread().isInterrupted() )
            {

                setResults();
                sendEventToController( 32300 );

                logDebug( "[DOWNLOAD] Terminated isInterrupted!" );
            }
            else
            {
                logDebug( "[DOWNLOAD] Terminated gracefully! okok" );
                setResults();
                sendEventToController( 32400 );
                logDebug( "[DOWNLOAD]"
                        + " AvgExclSS="
                        + String.valueOf( EngineSingleton.getInstance().getTest().getSpeed().getDownload().getAverageExcludingSlowStart() )
                        + " AvgInclSS="
                        + String.valueOf( EngineSingleton.getInstance().getTest().getSpeed().getDownload().getAverageIncludingSlowStart() )
                        + " Peak="
                        + String.valueOf( EngineSingleton.getInstance().getTest().getSpeed().getDownload().getPeak() ) );
            }
        }
        catch ( InterruptedException e )
        {
            logDebug( "[DOWNLOAD] error gracefully!" );
            // The waits were interrupted: the ticks are stopped, partial results are published
            // unless the task was canceled, and the workers still running are interrupted.
            synchronized ( mTickLoopTimer )
            {
                mTickLoopTimer.cancel();
            }
            if ( !isForceCanceled() )
            {
                setResults();
                sendEventToController( 32300 );
            }
            interruptAllThreads();
        }
    }

    /**
     * Worker body for one thread and one server. It opens a plain or TLS channel and connects with
     * a 5-second limit. It then repeatedly sends a GET and reads the body, counting bytes into the
     * server's counter. Any error inside the request loop closes the channel and reconnects while
     * time remains, and the finally block closes the stream and channel on every exit.
     */
    private void doTest( int threadId, Charset charset, JaldeniaInfoServerPrivate server )
    {

        logDebug( "[DOWNLOAD:" + threadId + "] doTest: " + server.getDownloadUrl() );

        /* Test variables */
        long bytesTransferred = 0;
        OutputStream out = null;
        // The buffer is only a sink: its content is discarded and only read counts matter. It is
        // reallocated when getOptimizedBufferSize returns a new size.
        ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 4);
        CustomTimer timer = null;
        SocketChannel socketChannel = null;
        ClientTlsChannel tlsChannel = null;
        ByteChannel byteChannel = null;

        final Uri downloadUrl = Uri.parse( server.getDownloadUrl() );
        int serverIdIndex = -1;

        // Any scheme other than https is treated as plain HTTP.
        final boolean isHttps = downloadUrl.getScheme().equals( "https" );
        SSLContext sslContext = null;
        if ( isHttps )
        {
            try
            {
                sslContext = SSLContext.getDefault();
            }
            catch ( NoSuchAlgorithmException e )
            {
            }
        }

        // Prepare data structures
        synchronized ( EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats() )
        {
            // The list is locked so threads sharing a server find or create a single stats entry
            // for it. Entries are matched by object identity, not by server id.
            for ( JaldeniaTestServerBitrateStatsPrivate serverStats : EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats() )
            {
                if ( serverStats.getServer() == server )
                {
                    serverIdIndex = EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().indexOf( serverStats );
                }
            }
            if ( serverIdIndex == -1 )
            {
                // Create if not exists
                final JaldeniaTestServerBitrateStatsPrivate nTestBitrate = new JaldeniaTestServerBitrateStatsPrivate();
                nTestBitrate.setServer( server );
                EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().add( nTestBitrate );
                serverIdIndex = EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().indexOf( nTestBitrate );
                // Only the thread that creates the entry records its index; later threads for the
                // same server find the entry and leave the map as it is.
                synchronized ( mServersIndexes )
                {
                    mServersIndexes.append( server.getServerId(), serverIdIndex );
                }
            }
        }

        try
        {
            try
            {
                Thread.sleep( 300 );
                socketChannel = SocketChannel.open();

                byteChannel = socketChannel;
                if ( isHttps )
                {
                    tlsChannel = ClientTlsChannel.newBuilder( socketChannel, sslContext ).withEncryptedBufferAllocator( new HeapBufferAllocator() )
                            .withPlainBufferAllocator( new HeapBufferAllocator() ).build();
                    byteChannel = tlsChannel;
                }
                socketChannel.socket().setSoTimeout( 10 * 1000 );
            }
            catch ( Throwable e )
            {
                logDebug( "[DOWNLOAD] Speed =  FAIL OPEN SOCKET" );
                // Retry once before giving up
                try
                {
                    Thread.sleep( 300 );
                    socketChannel = SocketChannel.open();
                    if ( isHttps )
                    {
                        tlsChannel = ClientTlsChannel.newBuilder( socketChannel, sslContext ).withEncryptedBufferAllocator( new HeapBufferAllocator() )
                                .withPlainBufferAllocator( new HeapBufferAllocator() ).build();
                        byteChannel = tlsChannel;
                    }
                    socketChannel.socket().setSoTimeout( 10 * 1000 );
                }
                catch ( Throwable e1 )
                {
                    logDebug( "[DOWNLOAD] Speed =  FAIL OPEN SOCKET" );
                    // Both attempts failed: whatever the second attempt opened is released and
                    // this worker ends without counting anything.
                    if ( socketChannel != null )
                    {
                        try
                        {
                            if ( isHttps && tlsChannel != null )
                            {
                                tlsChannel.shutdown();
                            }
                            else
                            {
                                socketChannel.close();
                            }
                        }
                        catch ( IOException e2 )
                        {
                        }
                    }
                    return;
                }
            }

            final SocketChannel connectedChannel = socketChannel;
            // Blocking mode makes socket().connect wait up to 5000 ms, so finishConnect below
            // returns true once that call has returned normally.
            connectedChannel.configureBlocking( true );

            long connectStart = System.currentTimeMillis();
            int port = downloadUrl.getPort();
            // A URL without a port uses 443 for https and 80 otherwise.
            port = port != -1 ? port : ( isHttps ? 443 : 80 );

            connectedChannel.socket().connect( new InetSocketAddress( downloadUrl.getHost(), port ), 5000 );

            // The loop ends on success, after 5 seconds, when the test time is over, or on
            // interrupt.
            boolean connected = false;
            do
            {
                connected = connectedChannel.finishConnect();
            }
            while ( !connected && ( ( System.currentTimeMillis() - connectStart ) < 5000 ) && ( mDuration < ( mMaxDuration + mSlowStartPeriod ) ) && !Thread.currentThread().isInterrupted() );

            // Unsynchronized first-writer check: the first connection to finish sets the connect
            // time used in the results.
            if ( mConnectTime == 0 )
            {
                mConnectTime = ( System.currentTimeMillis() - connectStart );
            }

            // Only the 5-second limit counts as a timeout here; a connect that failed outright has
            // already thrown and left through the outer catch.
            if ( !( ( System.currentTimeMillis() - connectStart ) < 5000 ) && !isForceCanceled() )
            {
                logDebug( "Connection Timeout" );
                try
                {
                    if ( isHttps && tlsChannel != null )
                    {
                        tlsChannel.shutdown();
                    }
                    else
                    {
                        connectedChannel.close();
                    }
                }
                catch ( IOException e )
                {
                }
                return;
            }

            // Handshake, if needed
            if ( isHttps )
            {
                logDebug( "Make TLS handshake" );
                // Closes the socket if the handshake takes too long
                timer = new CustomTimer( 10 * 1000, 1000, 0, new CustomTimer.TimerTickListener()
                {
                    @Override
                    public void onTick( long millisUntilFinished )
                    {

                    }

                    @Override
                    public void onFinish()
                    {
                        try
                        {
                            if ( connectedChannel != null )
                            {
                                connectedChannel.close();
                            }
                        }
                        catch ( IOException e )

                        {

                        }
                    }

                    @Override
                    public void onCancel()
                    {

                    }
                } );
                final long handshakeStart = System.currentTimeMillis();

                // If the timer's onFinish runs before cancel, it closes the channel and the
                // blocked handshake fails, leaving through the outer catch.
                timer.start();
                tlsChannel.handshake();
                timer.cancel();

                long handshakeTime = System.currentTimeMillis() - handshakeStart;
                // Only the first completed handshake is recorded, as with mConnectTime.
                if ( mTLSHandshakeTime == 0 )
                {
                    mTLSHandshakeTime = handshakeTime;
                }
                logDebug( "Made TLS handshake in " + handshakeTime + " ms." );
            }

            // The socket's stream is kept only so it can be closed on exit; requests and reads go
            // through byteChannel.
            out = socketChannel.socket().getOutputStream();

            // Send requests on the same connection until the test ends
            while ( mDuration < ( mMaxDuration + mSlowStartPeriod ) && !Thread.currentThread().isInterrupted() && !isForceCanceled() )
            {
                // Each pass is one request and response: a fresh GET on the kept-alive connection,
                // then a full body read.
                try
                {
                    final String header = getHeader(threadId, downloadUrl.getHost(), downloadUrl.getEncodedPath());
                    byteChannel.write( charset.encode( header ) );
                    // The header is read byte by byte, so no body bytes are consumed here. A
                    // non-200 status or an oversized header jumps to the reconnect path below.
                    if ( !hasValidServerResponse( server, byteChannel, serverIdIndex ) )
                    {
                        throw new Exception( "Invalid Response Headers" );
                    }

                    // Start reading
                    startTickLoopTimer();
                    // The first body read is counted before the loop. toReadLength then adds up
                    // this response's body bytes for the Content-Length check.
                    int toReadLength = byteChannel.read( byteBuffer );
                    if ( toReadLength > 0 )
                    {
                        synchronized ( mBytesTransferredPerServer )
                        {
                            mBytesTransferredPerServer.get( server.getServerId() ).addBytesTransferred( toReadLength );
                        }
                    }
                    while ( mDuration < ( mMaxDuration + mSlowStartPeriod ) && !Thread.currentThread().isInterrupted() )
                    {
                        // Compute the contentlength from server response
                        if ( toReadLength >= mContentLength.get( server.getServerId() ) && mContentLength.get( server.getServerId() ) > 0 )
                        {
                            // Body complete: with a Content-Length of 10485760, the loop ends once
                            // 10485760 bytes of this response are counted. When the stored length
                            // is -1 or 0, the test never holds and reading goes on until the test
                            // time ends or an error occurs.
                            break;
                        }

                        bytesTransferred = byteChannel.read( byteBuffer );
                        // Clear buffer immediately
                        byteBuffer.clear();

                        // A connection closed mid-body is treated as an error, which leads to a
                        // reconnect.
                        if ( bytesTransferred < 0 )
                        {
                            throw new IOException( "EOF reached before than expected!" );
                        }

                        if ( !mFirstByteReceived )
                        {
                            mFirstByteReceived = true;
                        }

                        toReadLength += bytesTransferred;

                        synchronized ( mBytesTransferredPerServer )
                        {
                            mBytesTransferredPerServer.get( server.getServerId() ).addBytesTransferred( (int) bytesTransferred );
                        }

                        // Hysteresis: the size is recomputed only when mInstantBitrate /
                        // mCurrentBufferSize leaves the band from 78.125 to 156.25. Example:
                        // 1,000,000 b/s with a 1024-byte buffer gives 976, above 156.25, so a new
                        // size is computed.
                        if ( ( mInstantBitrate / mCurrentBufferSize > mBufferSwitchTreshold )
                                || ( ( mInstantBitrate / mCurrentBufferSize < ( mBufferSwitchTreshold / 2 ) ) ) )
                        {
                            final int newSize = getOptimizedBufferSize();
                            if ( mCurrentBufferSize != newSize )
                            {
                                mCurrentBufferSize = newSize;
                                // A new buffer is allocated; the old one's contents were already
                                // discarded.
                                byteBuffer = ByteBuffer.allocate( mCurrentBufferSize );
                                logDebug( "[DOWNLOAD] Speed = " + ( mInstantBitrate / 1000 ) + " kb/s so setting receive buffer to " + mCurrentBufferSize + " bytes" );
                            }
                        }
                    }
                }
                catch ( Exception e )
                {
                    // The exception can come from the write, the header check, a read or the EOF
                    // test; its message is only logged.
                    String message = e.getMessage();
                    if ( message == null )
                    {
                        message = e.getClass().getName();
                    }
                    logDebug( "Sending exception socket : " + message );

                    try
                    {
                        // Only the socket is closed; the TLS wrapper is dropped and rebuilt for
                        // the next connection.
                        socketChannel.close();
                    }
                    catch ( Exception e1 )
                    { /* ignore */

                    }

                    /* Re-open socket retry loop */
                    while ( mDuration < ( mMaxDuration + mSlowStartPeriod ) && !Thread.currentThread().isInterrupted() && !isForceCanceled() )
                    {
                        // Each attempt opens a new channel and, for https, a new TLS wrapper, then
                        // connects under the same 5-second rules as the first connection.
                        try
                        {
                            logDebug( "[catch#1] Sending exception socket : " + Thread.currentThread().isInterrupted() + " mDuration : " + mDuration + " mMaxDuration :" + mMaxDuration );

                            socketChannel = SocketChannel.open();
                            byteChannel = socketChannel;
                            if ( isHttps )
                            {
                                tlsChannel = ClientTlsChannel.newBuilder( socketChannel, sslContext ).withEncryptedBufferAllocator( new HeapBufferAllocator() ).withPlainBufferAllocator( new HeapBufferAllocator() ).build();
                                byteChannel = tlsChannel;
                            }
                            socketChannel.socket().setSoTimeout( 10 * 1000 );

                            final long reconnectStart = System.currentTimeMillis();
                            socketChannel.configureBlocking( true );

                            int reconnectPort = downloadUrl.getPort();
                            reconnectPort = reconnectPort != -1 ? reconnectPort : ( isHttps ? 443 : 80 );

                            socketChannel.socket().connect( new InetSocketAddress( downloadUrl.getHost(), reconnectPort ), 5000 );

                            boolean reconnected = false;
                            do
                            {
                                reconnected = socketChannel.finishConnect();
                            }
                            while ( !reconnected && ( ( System.currentTimeMillis() - reconnectStart ) < 5000 ) && ( mDuration < ( mMaxDuration + mSlowStartPeriod ) ) && !Thread.currentThread().isInterrupted() );

                            // Success, or cancellation, ends the retry loop. The handshake here
                            // uses the same watchdog, but its time is not recorded. break returns
                            // control to the request loop, which sends a new GET.
                            if ( ( System.currentTimeMillis() - reconnectStart ) < 5000 || isForceCanceled() )
                            {
                                if ( isHttps )
                                {
                                    logDebug( "Make TLS handshake" );
                                    final long handshakeStart = System.currentTimeMillis();
                                    timer = newHandshakeTimer( socketChannel );
                                    timer.start();
                                    tlsChannel.handshake();
                                    timer.cancel();

                                    logDebug( "Made TLS handshake in " + ( System.currentTimeMillis() - handshakeStart ) + " ms." );
                                }
                                out = socketChannel.socket().getOutputStream();
                                break;
                            }

                            // The connect loop hit its 5-second limit: this worker stops for good
                            // instead of retrying.
                            logDebug( "Connection Timeout" );
                            if ( timer != null )
                            {
                                timer.cancel();
                            }
                            if ( out != null )
                            {
                                try
                                {
                                    out.close();
                                }
                                catch ( IOException e1 )
                                {
                                }
                            }
                            try
                            {
                                if ( isHttps && tlsChannel != null )
                                {
                                    tlsChannel.shutdown();
                                }
                                else
                                {
                                    socketChannel.close();
                                }
                            }
                            catch ( IOException e1 )
                            {
                            }
                            return;
                        }
                        catch ( Exception socketEx )
                        {
                            // The channel opened by this attempt is closed before the next one
                            // opens another.
                            try
                            {
                                socketChannel.close();
                            }
                            catch ( Exception e1 )
                            { /* ignore */

                            }
                            // Pause between failed attempts. An interrupt during the sleep throws
                            // InterruptedException out to the outer catch, which closes the
                            // channel.
                            Thread.sleep( 100 );
                        }
                    }
                }
            }

            // Test is over: close the connection
            if ( out != null )
            {
                try
                {
                    out.close();
                }
                catch ( IOException e )
                {
                }
            }
            if ( isHttps )
            {
                try
                {
                    tlsChannel.shutdown();
                }
                catch ( IOException e )
                {
                }
            }
            else
            {
                try
                {
                    socketChannel.close();
                }
                catch ( IOException e )
                {
                }
            }
        }
        catch ( Exception e )
        {
            // An exception escaping the connect, handshake or retry paths ends the worker, and the
            // channel is released here.
            if ( socketChannel != null )
            {
                try
                {
                    if ( isHttps && tlsChannel != null )
                    {
                        tlsChannel.shutdown();
                    }
                    else
                    {
                        socketChannel.close();
                    }
                }
                catch ( Exception e1 )
                {
                }
            }
        }
        finally
        {
            // finally repeats the cleanup on every exit, including the returns above; a second
            // close of a SocketChannel has no effect.
            if ( timer != null )
            {
                timer.cancel();
            }
            if ( out != null )
            {
                try
                {
                    out.close();
                }
                catch ( IOException e )
                {

                }
            }
            if ( socketChannel != null )
            {
                try
                {
                    if ( isHttps && tlsChannel != null )
                    {
                        tlsChannel.shutdown();
                    }
                    else
                    {
                        socketChannel.close();
                    }
                }
                catch ( IOException e )
                {
                }
            }
        }
        if ( out != null )
        {
            try
            {
                out.close();
            }
            catch ( IOException e )
            {

            }
        }
        if ( socketChannel != null )
        {
            try
            {
                if ( isHttps && tlsChannel != null )
                {
                    tlsChannel.shutdown();
                }
                else
                {
                    socketChannel.close();
                }
            }
            catch ( IOException e )
            {
            }
        }

    }

    /**
     * Builds the same handshake watchdog as the first connection: if the timer finishes before it
     * is canceled, onFinish closes the channel so a stalled handshake fails.
     */
    private CustomTimer newHandshakeTimer( final SocketChannel channel )
    {
        return new CustomTimer( 10 * 1000, 1000, 0, new CustomTimer.TimerTickListener()
        {
            @Override
            public void onTick( long millisUntilFinished )
            {
            }

            @Override
            public void onFinish()
            {
                try
                {
                    channel.close();
                }
                catch ( IOException e )
                {
                }
            }

            @Override
            public void onCancel()
            {
            }
        } );
    }

    /**
     * Builds the raw HTTP/1.1 GET. Only the URL's encoded path is used, with th set to the thread
     * id and r to a fresh Math.random(), so request URLs vary. Example: thread 3 and path /file
     * give a request line like GET /file?th=3&r=0.42 HTTP/1.1. The headers ask for keep-alive and
     * carry this test's connection id.
     */
    private String getHeader(final int threadId, final String host, final String path) {
        String header = new StringBuilder()
                .append(Transaction.Method.GET.name())
                .append(" ")
                .append(path)
                .append("?th=")
                .append(threadId)
                .append("&r=")
                .append(Math.random())
                .append(" HTTP/1.1\r\nHost: ")
                .append(host)
                .append("\r\nUser-Agent: ")
                .append(mUserAgent)
                .append("\r\nCache-control: no-cache,max-age=0,must-revalidate\r\nConnection: keep-alive\r\nKeep-alive: 300\r\njaldeNia-Connection-ID: ")
                .append(EngineSingleton.getInstance().getTest().getSpeed().getDownload().getConnectionId())
                .append("\r\n\r\n")
                .toString();
        logDebug("Sending HEADER: " + header);
        return header;
    }

    /**
     * Reads the response header one byte at a time until a blank line, more than 4096 bytes, or an
     * interrupt, and counts those bytes for the server. It then checks the status line and stores
     * the Content-Length for the server id. On the server's stats entry it records whether the
     * jaldeNia-Connection-ID header came back, and it stores the Server header value as the
     * entry's tag.
     */
    private boolean hasValidServerResponse( JaldeniaInfoServerPrivate serverInfo, ByteChannel byteChannel, int serversIndex) throws IOException {
        boolean b = true;
        Pattern p = null;
        Matcher m = null;
        String responseHeader = "";
        long contentLength = -1;
        int bytesTransferred = 0;

        // A one-byte buffer stops right at the end of the header, so the first body byte is left
        // for the caller's reads.
        ByteBuffer buffer = ByteBuffer.allocate(1);
        StringBuilder sb = new StringBuilder();

        // The header ends at two newlines, with or without carriage returns; sb.length() < 4 keeps
        // the substring calls inside the text.
        do{
            buffer.clear();
            final int read = byteChannel.read( buffer );
            if ( read < 0 )
            {
                throw new IOException( "EOF reached before end of response header" );
            }
            bytesTransferred += read;
            // Each byte is decoded on its own with the platform default charset, so multi-byte
            // characters are not reassembled.
            sb.append( new String( buffer.array() ) );
        }
        while (bytesTransferred <= 4096 && !Thread.currentThread().isInterrupted() && (sb.length() < 4 || (!sb.substring(sb.length()-2).equals("\n\n") && !sb.substring(sb.length()-4).equals("\r\n\r\n"))));

        responseHeader = sb.toString();
        logDebug( "RESPONSE HEADER: " + responseHeader );
        logDebug( "RESPONSE BYTES: " + bytesTransferred );

        // Header bytes count toward the server's transferred bytes.
        synchronized( mBytesTransferredPerServer )
        {
            mBytesTransferredPerServer.get( serverInfo.getServerId() ).addBytesTransferred( bytesTransferred );
        }

        Scanner s = new Scanner(responseHeader);
        String line = "";
        // The status line must match HTTP/<version> <code> <reason>, so HTTP/1.1 200 OK gives 200.
        // A status line without reason text does not match and leaves statusCode at -1, which is
        // not rejected.
        Pattern pStatusCode = Pattern.compile("^HTTP/[0-9.]+ ([0-9]+) .*$", Pattern.CASE_INSENSITIVE);
        Matcher mStatusCode = null;
        Integer statusCode = -1;

        while( s.hasNextLine( ) )
        {
            line = s.nextLine();
            mStatusCode = pStatusCode.matcher(line);

            if( mStatusCode.find() )
            {
                statusCode = Integer.valueOf( mStatusCode.group( 1 ) );
                logDebug( "STATUS CODE: " + statusCode );
                // A non-200 status returns before the Content-Length is stored, so the previous
                // value for this server id stays.
                if( statusCode != 200 )
                {
                    return false;
                }
            }

            // Accepts Content-Length or Content_Length in any case, with optional spaces; the
            // value must be digits up to the end of the line.
            p = Pattern.compile("^Content[_\\-]Length: *([0-9]+)$", Pattern.CASE_INSENSITIVE);
            m = p.matcher(line);

            if( m.find() )
            {
                contentLength = Long.valueOf( m.group( 1 ) );
                logDebug( "CONTENT-LENGTH: " + contentLength );
            }

            p = Pattern.compile("^jaldeNia-Connection-ID: *([0-9a-zA-Z]+)$", Pattern.CASE_INSENSITIVE);
            m = p.matcher(line);

            if( m.find() )
            {
                // The connection-id header echoed back sets a flag on this server's stats entry.
                EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().get( serversIndex ).setGetTcpInfo( true );
            }

            p = Pattern.compile("^Server: *(.*?)$", Pattern.CASE_INSENSITIVE);
            m = p.matcher(line);

            if( m.find() )
            {
                EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().get( serversIndex ).setTag( m.group( 1 ) );
            }
        }

        s.close();

        // Shared per server id, so a later response on any thread for the same server replaces the
        // value; SparseIntArray.append replaces an existing key.
        synchronized ( mContentLength )
        {
            mContentLength.append( serverInfo.getServerId(), (int) contentLength );
        }

        // Apart from a non-200 status, a count above 4096 is the only case reported as
        // invalid.
        return ( bytesTransferred > 4096 ) ? false : b;
    }

    /**
     * Builds the global sample sent with event 32110 from this tick's elapsed time and byte delta,
     * the progress percentages, a bitrate from the global counter and the slow-start flag.
     */
    private JaldeniaTestBitrateSamplePrivate buildSampleToSend( long elapsed, long totalBytesTransferred )
    {
        final JaldeniaTestBitrateSamplePrivate testBitrateSample = new JaldeniaTestBitrateSamplePrivate();
        testBitrateSample.setDuration( elapsed );
        testBitrateSample.setBytesTransferred( totalBytesTransferred );
        // Example with mMaxDuration 10000, mSlowStartPeriod 2000 and mDuration 3000: progress
        // including slow start is 3000 / 12000 = 25%, and excluding it (3000 - 2000) / 10000 =
        // 10%. Both are capped at 100; the second is negative during slow start, such as -10% at
        // mDuration 1000.
        testBitrateSample.setTimeProgressIncludingSlowStart( Math.min( 100, ( (double) mDuration / (double) ( mMaxDuration + mSlowStartPeriod ) * 100 ) ) );
        testBitrateSample.setTimeProgressExcludingSlowStart( Math.min( 100, ( ( (double) ( mDuration - mSlowStartPeriod ) / (double) mMaxDuration ) * 100 ) ) );
        testBitrateSample.setBitrate( mBytesTransferredGlobal.calcBitrate( 1, 1, 20, true ) );
        final Boolean slowStartPeriod = mDuration < mSlowStartPeriod ? true : false;
        testBitrateSample.setSlowStartPeriod( slowStartPeriod );

        return testBitrateSample;
    }

    /**
     * Whole-test average in bits per second, not a per-tick rate: 2,500,000 bytes over 2000 ms
     * gives 2,500,000 * 8 / 2.0 = 10,000,000. A duration of 0 divides by 0.0, which casts to
     * Long.MAX_VALUE for a positive byte count or to 0 when no bytes were moved.
     */
    private synchronized void computeInstantBitrate( long durationInMs, long transferredBytes )
    {
        mInstantBitrate = (long) ( transferredBytes * 8.0 / ( durationInMs / 1000.0 ) );
    }

    /**
     * Doubles from 1024 until bitrate / size is at most the threshold, then caps at
     * mMaxSocketReadBufferSize. Example: 1,000,000 b/s gives ratios 976, 488, 244 and 122, so 8192
     * bytes. A bitrate of 0 keeps 1024.
     */
    private int getOptimizedBufferSize()
    {
        int bufferSize = mInitialSocketReadBufferSize;
        long instantBitrate = mInstantBitrate;

        // Get the best buffer size
        while ( instantBitrate / bufferSize > mBufferSwitchTreshold )
        {
            bufferSize = bufferSize * 2;
        }

        // Check not over max
        bufferSize = Math.min( bufferSize, mMaxSocketReadBufferSize );
        return bufferSize;
    }

    /**
     * Interrupts each worker. A thread interrupted while blocked in I/O on a SocketChannel has the
     * channel closed and gets ClosedByInterruptException, which ends its loops. An exception,
     * including a thread array not yet built, is logged and re-interrupts the calling thread.
     */
    private void interruptAllThreads()
    {
        logDebug( "[DOWNLOAD] KILL ALL: " );
        for ( int i = 0; i < mNbThreads; i++ )
        {
            try
            {
                mThreadsArray[i].interrupt();
            }
            catch ( Exception e )
            {
                logDebug( "[DOWNLOAD] KILL EXCEPTION: " + e.getMessage() );
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Publishes the byte counters, durations, thread count, connect and handshake times, and the
     * bitrates computed from the global counter to the engine singleton; called from the timer's
     * onFinish and from run().
     */
    private void setResults()
    {
        EngineSingleton.getInstance().setBytesTransferredPerServer( mBytesTransferredPerServer );
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setDuration( mDuration );
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setThreads( mNbThreads );
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setSlowStartDuration( mSlowStartDuration );
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setConnectionTime( mConnectTime );
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setHandshakeTime( mTLSHandshakeTime );
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setAverageExcludingSlowStart( mBytesTransferredGlobal.calcBitrate( 1, 1, -1, false ) );
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setPeak( mBytesTransferredGlobal.calcBitrate( 2, 1, -1, false ) );
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setBytesTransferred( mBytesTransferredGlobal.getBytesTransferred() );
        EngineSingleton.getInstance().getTest().getSpeed().getDownload().setAverageIncludingSlowStart( mBytesTransferredGlobal.calcBitrate( 1, 1, -1, true ) );
    }

    /**
     * Synchronized so that two workers can't both see mStartTime at 0. The first call made while
     * neither interrupted nor canceled sends the start event, sets mStartTime and starts the tick
     * timer; once that has happened, later calls do nothing.
     */
    private synchronized void startTickLoopTimer()
    {
        if ( mStartTime == 0 )
        {
            synchronized ( mTickLoopTimer )
            {
                if ( !Thread.currentThread().isInterrupted() && !isForceCanceled() )
                {
                    // Are we in slow-start or not ? If not then fire the event immediatly
                    if ( mSlowStartPeriod > 0 )
                    {
                        sendEventToController( 32050 );
                    }
                    else
                    {
                        sendEventToController( 32100 );
                        mInRegularPeriod = true;
                    }

                    // mStartTime is set just before the timer starts, so connection and handshake
                    // time before this point are not part of mDuration.
                    mStartTime = System.currentTimeMillis();
                    mTickLoopTimer.start();
                }
            }
        }
    }

    /**
     * Runs on each tick. For every server it turns the bytes since the last tick into an instant
     * speed and a per-server sample. It then adds the combined delta to the global counter,
     * refreshes mInstantBitrate and returns the sample to send. It locks the global counter, then
     * the per-server array; of these two locks, workers take only the second.
     */
    private JaldeniaTestBitrateSamplePrivate updateTotalBytesTransferredAndBuildSample( long elapsed )
    {
        // Compute bytes diff for each server
        long globalBytesCount = 0;
        double mbps;
        long mbpsLong;


        synchronized ( mBytesTransferredGlobal )
        {

            synchronized ( mBytesTransferredPerServer )
            {
                for ( int keyIndex = 0; keyIndex < mBytesTransferredPerServer.size(); keyIndex++ )
                {
                    globalBytesCount += mBytesTransferredPerServer.get( mBytesTransferredPerServer.keyAt( keyIndex ) ).getBytesTransferred();

                    if ( elapsed > 0 )
                    {
                        // Per-server speed in bits per second: 125,000 new bytes over an elapsed
                        // 100 ms gives 125000 * 8 / 0.1 = 10,000,000. It is skipped when elapsed
                        // is 0, so there is no division by zero.
                        mbps = (double) ( mBytesTransferredPerServer.get( mBytesTransferredPerServer.keyAt( keyIndex ) ).getBytesTransferred() - mBytesTransferredPerServer.get(
                                mBytesTransferredPerServer.keyAt( keyIndex ) ).getLastBytesTransferred() ) * 8 / ( elapsed / 1000.0 );
                        mbpsLong = Math.round( mbps );

                        mBytesTransferredPerServer.get( mBytesTransferredPerServer.keyAt( keyIndex ) ).addInstantSpeeds( new InstantSpeed( mbpsLong, elapsed, mBytesTransferredPerServer.get( mBytesTransferredPerServer.keyAt( keyIndex ) ).getBytesTransferred() - mBytesTransferredPerServer.get(
                                mBytesTransferredPerServer.keyAt( keyIndex ) ).getLastBytesTransferred(), !mInRegularPeriod ) );
                    }

                    // The delta is taken before the mark moves, so each byte counts in exactly one
                    // tick.
                    final long serverSum = mBytesTransferredPerServer.get( mBytesTransferredPerServer.keyAt( keyIndex ) ).getBytesTransferred() - mBytesTransferredPerServer.get( mBytesTransferredPerServer.keyAt( keyIndex ) ).getLastBytesTransferred();
                    mBytesTransferredPerServer.get( mBytesTransferredPerServer.keyAt( keyIndex ) ).setLastBytesTransferred( mBytesTransferredPerServer.get( mBytesTransferredPerServer.keyAt( keyIndex ) ).getBytesTransferred() );

                    if ( elapsed > 0 )
                    {
                        // First append to servers bitrates
                        final JaldeniaTestBitrateSamplePrivate testBitrateSampleToAppend = new JaldeniaTestBitrateSamplePrivate();
                        testBitrateSampleToAppend.setSlowStartPeriod( !mInRegularPeriod );
                        testBitrateSampleToAppend.setBytesTransferred( serverSum );
                        testBitrateSampleToAppend.setDuration( elapsed );
                        testBitrateSampleToAppend.setTimeProgressIncludingSlowStart( Math.min( 100, ( (double) mDuration / (double) ( mMaxDuration + mSlowStartPeriod ) * 100 ) ) );
                        testBitrateSampleToAppend.setTimeProgressExcludingSlowStart( Math.min( 100, ( ( (double) ( mDuration - mSlowStartPeriod ) / (double) mMaxDuration ) * 100 ) ) );
                        // The sample is added to the server's list first and its bitrate set
                        // afterwards, so the bitrate computation includes this sample.
                        EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().get( mServersIndexes.get( mBytesTransferredPerServer.keyAt( keyIndex ) ) ).getSamples().add( testBitrateSampleToAppend );
                        testBitrateSampleToAppend.setBitrate( TestUtils.calcBitrate( EngineSingleton.getInstance().getTest().getSpeed().getDownload().getServersStats().get( mServersIndexes.get( mBytesTransferredPerServer.keyAt( keyIndex ) ) ).getSamples(), 1, 20, true ) );
                    }
                }

                /* Sum bytes diff for all servers, and add them to the global object stats keeper */
                final long sumBytesDiff = globalBytesCount - mBytesLastTick;
                // The global delta comes from the sum of per-server totals, so after each tick the
                // global counter equals that sum.
                mBytesLastTick = globalBytesCount;
                mBytesTransferredGlobal.setLastBytesTransferred( mBytesTransferredGlobal.getBytesTransferred() );
                mBytesTransferredGlobal.addBytesTransferred( sumBytesDiff );
                if ( elapsed > 0 )
                {
                    mbps = (double) sumBytesDiff * 8 / ( elapsed / 1000.0 );
                    mbpsLong = Math.round( mbps );
                    mBytesTransferredGlobal.addInstantSpeeds( new InstantSpeed( mbpsLong, elapsed, sumBytesDiff, !mInRegularPeriod ) );
                }

                // Check current bitrate
                computeInstantBitrate( System.currentTimeMillis() - mStartTime, globalBytesCount );
                // The returned sample carries the global delta for this tick, not the running
                // total.
                final JaldeniaTestBitrateSamplePrivate testBitrateSample = buildSampleToSend( elapsed, sumBytesDiff );
                return testBitrateSample;
            }
        }
    }

}
