/*
 * Timer listener that closes the given socket channel when its timer finishes, so blocking I/O on
 * that channel ends with an exception; ticks and cancellation do nothing.
 */
package com.jaldenia.lib.engine;

import java.io.IOException;
import java.nio.channels.SocketChannel;

class TestSpeedUploadFileTask$3 implements CustomTimer.TimerTickListener {

    final TestSpeedUploadFileTask task;

    final SocketChannel socketChannel;

    public TestSpeedUploadFileTask$3(TestSpeedUploadFileTask task, SocketChannel socketChannel) {
        this.task = task;
        this.socketChannel = socketChannel;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        try {
            if (socketChannel != null) {
                // A null channel is skipped, and an IOException from close is ignored.
                socketChannel.close();
            }
        } catch (IOException e1) {
            // Do nothing
        }
    }

    @Override
    public void onCancel() {

    }
}
