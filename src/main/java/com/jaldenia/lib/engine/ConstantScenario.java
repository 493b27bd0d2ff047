/*
 * Holds the fixed default values and allowed ranges for tunable settings of download, upload and
 * latency speed tests, network session timeouts, test step timing, stream polling and browsing.
 * Most settings come as Default, Min and Max fields, and in every such group shown the Default
 * lies between Min and Max. The class only declares fields and has no logic. All fields except the
 * Boolean one are primitive compile-time constants, so Java copies their values into the code that
 * uses them, and changing a value means recompiling that code too.
 */
package com.jaldenia.lib.engine;

class ConstantScenario {
    /**
     * The port bounds 0 to 65535 are the full unsigned 16-bit range of TCP port numbers, and the
     * default 80 is the standard HTTP port.
     */
    public static final int testSpeedDownloadPortDefault = 80;
    public static final int testSpeedDownloadPortMax = 65535;
    public static final int testSpeedDownloadPortMin = 0;
    /**
     * The default equals the minimum, so any other allowed read buffer size can only be larger, up
     * to 65536 (64 × 1024).
     */
    public static final int testSpeedDownloadReadBufferSizeDefault = 1024;
    public static final int testSpeedDownloadReadBufferSizeMax = 65536;
    public static final int testSpeedDownloadReadBufferSizeMin = 1024;
    /**
     * Download declares these interval bounds as long, while the upload ones below are int.
     */
    public static final long testSpeedDownloadMeasureIntervalMin = 50L;
    public static final long testSpeedDownloadMeasureIntervalMax = 1000L;

    public static final int testSpeedDownloadMeasureInterpolationsMin = 1;
    public static final int testSpeedDownloadMeasureInterpolationsMax = 1000;
    public static final int testSpeedDownloadMeasureInterpolationsDefault = 10;
    public static final float testSpeedDownloadMeasureCleaningHighMin = 0.0f;
    public static final float testSpeedDownloadMeasureCleaningHighMax = 25.0f;
    public static final float testSpeedDownloadMeasureCleaningHighDefault = 5.0f;
    public static final float testSpeedDownloadMeasureCleaningLowMin = 0.0f;
    public static final float testSpeedDownloadMeasureCleaningLowMax = 25.0f;
    public static final float testSpeedDownloadMeasureCleaningLowDefault = 5.0f;
    /**
     * These peak window bounds are double here but int for upload. Code that treats both
     * directions the same must convert between the two types.
     */
    public static final double testSpeedDownloadMeasurePeakWindowMin = 0.0d;
    public static final double testSpeedDownloadMeasurePeakWindowMax = 75.0d;
    public static final double testSpeedDownloadMeasurePeakWindowDefault = 10.0d;


    public static final float testSpeedDownloadBufferSizeThresholdMin = 1.0f;
    public static final float testSpeedDownloadBufferSizeThresholdMax = 256.0f;
    /**
     * The default 156.25 lies inside the 1 to 256 range. The same three values are repeated for
     * the upload socket buffer threshold.
     */
    public static final float testSpeedDownloadBufferSizeThresholdDefault = 156.25f;

    public static final int testSpeedUploadPortDefault = 80;
    public static final int testSpeedUploadPortMax = 65535;
    public static final int testSpeedUploadPortMin = 0;
    public static final int testSpeedUploadReadBufferSizeDefault = 5120;
    public static final int testSpeedUploadReadBufferSizeMax = 65536;
    public static final int testSpeedUploadReadBufferSizeMin = 1024;
    /**
     * This is a boxed Boolean, unlike the other fields, so it is not a compile-time constant.
     * Because it is Boolean.TRUE it is never null, and unboxing it cannot fail.
     */
    public static final Boolean testSpeedUploadWriteSocketBufferSizeOptimizationDefault = Boolean.TRUE;
    /**
     * The default 65536 is 8 times the minimum 8192, and the maximum 262144 is 4 times the
     * default.
     */
    public static final int testSpeedUploadWriteSocketBufferSizeLimitDefault = 65536;
    public static final int testSpeedUploadWriteSocketBufferSizeLimitMax = 262144;
    public static final int testSpeedUploadWriteSocketBufferSizeLimitMin = 8192;

    public static final float testSpeedUploadWriteSocketBufferSizeThreshold3gDefault= 100.0f;
    public static final float testSpeedUploadWriteSocketBufferSizeThreshold3gMax    = 256.0f;
    public static final float testSpeedUploadWriteSocketBufferSizeThreshold3gMin    = 1.0f;

    public static final float testSpeedUploadWriteSocketBufferSizeThreshold4gDefault= 50.0f;
    public static final float testSpeedUploadWriteSocketBufferSizeThreshold4gMax    = 256.0f;
    public static final float testSpeedUploadWriteSocketBufferSizeThreshold4gMin    = 1.0f;

    public static final float testSpeedUploadWriteSocketBufferSizeThresholdDefault  = 156.25f;
    public static final float testSpeedUploadWriteSocketBufferSizeThresholdMax      = 256.0f;
    public static final float testSpeedUploadWriteSocketBufferSizeThresholdMin      = 1.0f;

    /**
     * The 3g factor range 16 to 64 with default 32 doubles to 32 to 128 with default 64 for 4g.
     */
    public static final int testSpeedUploadWriteSocketBufferSizeFactor3gDefault = 32;
    public static final int testSpeedUploadWriteSocketBufferSizeFactor3gMax     = 64;
    public static final int testSpeedUploadWriteSocketBufferSizeFactor3gMin     = 16;

    /**
     * In this group Min is declared before Max, but the order of constant fields does not affect
     * their values.
     */
    public static final int testSpeedUploadWriteSocketBufferSizeFactor4gDefault = 64;

    public static final int testSpeedUploadWriteSocketBufferSizeFactor4gMin     = 32;
    public static final int testSpeedUploadWriteSocketBufferSizeFactor4gMax     = 128;


    /**
     * The default 1600 lies inside 1024 to 65536.
     */
    public static final int testSpeedUploadWriteBufferSizeDefault = 1600;
    public static final int testSpeedUploadWriteBufferSizeMax = 65536;
    public static final int testSpeedUploadWriteBufferSizeMin = 1024;
    /**
     * The default equals the maximum, 2097152 (2 × 1024 × 1024), so the default post size limit is
     * the largest one allowed.
     */
    public static final int testSpeedUploadPostSizeLimitDefault = 2097152;
    public static final int testSpeedUploadPostSizeLimitMax = 2097152;
    public static final int testSpeedUploadPostSizeLimitMin = 1024;
    /**
     * The default 60536 lies far below the maximum 10485760 (10 × 1024 × 1024).
     */
    public static final int testSpeedUploadDataGenerationSizeLimitDefault = 60536;
    public static final int testSpeedUploadDataGenerationSizeLimitMax = 10485760;
    public static final int testSpeedUploadDataGenerationSizeLimitMin = 1024;
    public static final int testSpeedUploadRequestQueueLimitMin = 1;
    public static final int testSpeedUploadRequestQueueLimitMax = 1024;
    public static final int testSpeedUploadRequestQueueLimitDefault = 4;
    public static final int testSpeedUploadBoundarySizeLimitDefault = 14;
    public static final int testSpeedUploadBoundarySizeLimitMax = 128;
    public static final int testSpeedUploadBoundarySizeLimitMin = 8;


    public static final int testSpeedUploadMeasureIntervalMin = 50;
    public static final int testSpeedUploadMeasureIntervalMax = 1000;

    public static final int testSpeedUploadMeasureInterpolationsMin = 1;
    public static final int testSpeedUploadMeasureInterpolationsMax = 1000;
    public static final int testSpeedUploadMeasureInterpolationsDefault = 10;
    public static final float testSpeedUploadMeasureCleaningHighMin = 0.0f;
    public static final float testSpeedUploadMeasureCleaningHighMax = 25.0f;
    public static final float testSpeedUploadMeasureCleaningHighDefault = 5.0f;
    public static final float testSpeedUploadMeasureCleaningLowMin = 0.0f;
    public static final float testSpeedUploadMeasureCleaningLowMax = 25.0f;
    public static final float testSpeedUploadMeasureCleaningLowDefault = 5.0f;
    /**
     * Unlike the download fields, the upload peak window bounds are int (0 to 75, default 10).
     */
    public static final int testSpeedUploadMeasurePeakWindowMin = 0;
    public static final int testSpeedUploadMeasurePeakWindowMax = 75;
    public static final int testSpeedUploadMeasurePeakWindowDefault = 10;

    public static final int testSpeedLatencyReadBufferSizeDefault = 1024;
    public static final int testSpeedLatencyReadBufferSizeMax = 65536;
    public static final int testSpeedLatencyReadBufferSizeMin = 1024;
    public static final int testSpeedLatencyPortDefault = 80;
    public static final int testSpeedLatencyPortMax = 65535;
    public static final int testSpeedLatencyPortMin = 0;
    public static final int testSpeedLatencyMinimalWindowDefault = 100;
    public static final int testSpeedLatencyMinimalWindowMax = 10000;
    public static final int testSpeedLatencyMinimalWindowMin = 0;
    /**
     * The allowed range for tas threshold is 0.0 to 0.7, with default 0.25.
     */
    public static final float testSpeedLatencyTasThresholdDefault = 0.25f;
    public static final float testSpeedLatencyTasThresholdMax = 0.7f;
    public static final float testSpeedLatencyTasThresholdMin = 0.0f;

    /**
     * The session timeout bounds 5, 60 and default 10 are double, while the step timeout below
     * uses the same numbers as long.
     */
    public static final double networkWsSessionTimeoutDefault = 10.0d;
    public static final double networkWsSessionTimeoutMax = 60.0d;
    public static final double networkWsSessionTimeoutMin = 5.0d;
    public static final long testStepsTimeoutDefault = 10;
    public static final long testStepsTimeoutMax = 60;
    public static final long testStepsTimeoutMin = 5;
    /**
     * The default pause equals the minimum 0, and the largest allowed pause is 10000.
     */
    public static final long testStepsPauseBetweenDefault = 0;
    public static final long testStepsPauseBetweenMax = 10000;
    public static final long testStepsPauseBetweenMin = 0;

    /**
     * The default 100 lies between 50 and 250.
     */
    public static final int testStreamGetDataIntervalDefault = 100;
    public static final int testStreamGetDataIntervalMin = 50;
    public static final int testStreamGetDataIntervalMax = 250;

    /**
     * A minimum of 0 allows this limit to be zero. The default is 2 and the maximum is 10.
     */
    public static final int testBrowseDuplicateUrlLimitDefault      = 2;
    public static final int testBrowseDuplicateUrlLimitMin          = 0;
    public static final int testBrowseDuplicateUrlLimitMax          = 10;


    /**
     * The default equals the minimum 1000, and the maximum is five times that, 5000.
     */
    public static final int testBrowseReloadTimeoutDefault          = 1000;
    public static final int testBrowseReloadTimeoutMin              = 1000;
    public static final int testBrowseReloadTimeoutMax              = 5000;
}
