package com.jaldenia.lib.engine;

import android.content.Context;

import java.util.List;

/**
 * Upload test of a file: the upload task's timed transfer on a single connection, with the write
 * buffer limited as TestService sets it. The file's size and type are taken but not used yet: the
 * transfer is bounded by the test's duration.
 */
class TestSpeedUploadFileTask extends TestSpeedUploadTask {

    public TestSpeedUploadFileTask(Context context, List<JaldeniaInfoServerPrivate> serverList, int writeBufferSizeLimit, long maxDuration, long slowStartPeriod, long fileSize, String fileType) {
        super(context, serverList, 1, writeBufferSizeLimit, maxDuration, slowStartPeriod);
    }
}
