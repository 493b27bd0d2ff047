package com.jaldenia.lib.engine;

import android.content.Context;

import java.util.List;

/**
 * Upload test of a file of a given size and type: the upload task's timed transfer on a single
 * connection, with the write buffer limited as TestService sets it.
 */
class TestSpeedUploadFileTask extends TestSpeedUploadTask {
    private final long mFileSize;
    private final String mFileType;

    public TestSpeedUploadFileTask(Context context, List<JaldeniaInfoServerPrivate> serverList, int writeBufferSizeLimit, long maxDuration, long slowStartPeriod, long fileSize, String fileType) {
        super(context, serverList, 1, writeBufferSizeLimit, maxDuration, slowStartPeriod);
        mFileSize = fileSize;
        mFileType = fileType;
    }
}
