/*
 * Holds the public upload settings of a speed test, mapped to JSON by Gson: file size, file type,
 * duration, slow start period and thread count, each paired with an auto flag that starts true.
 * Each value setter also turns its flag off, so a caller who sets a value takes that setting out
 * of auto mode. The flag setters change only the flag.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

public class JaldeniaTestConfigSpeedUpload {
   /**
     * File size
     */
    @SerializedName("fileSizeAuto")
    private boolean fileSizeAuto = true;
    /**
     * The default is computed in int arithmetic: 10 * 1024 * 1024 = 10485760, which fits in an int
     * before widening to long. A larger product written this way would overflow unless one factor
     * were a long.
     */
    @SerializedName("fileSize")
    private long fileSize = 10 * 1024 * 1024;

    /**
     * File type
     */
    @SerializedName("fileTypeAuto")
    private boolean fileTypeAuto = true;
    @SerializedName("fileType")
    private String fileType = "dat";

    /**
     * Duration
     */
    @SerializedName("durationAuto")
    private boolean durationAuto = true;
    @SerializedName("duration")
    private long duration = 5000;

    /**
     * Slow start period
     */
    @SerializedName("slowStartPeriodAuto")
    private boolean slowStartPeriodAuto = true;
    @SerializedName("slowStartPeriod")
    private long slowStartPeriod = 1500;

    /**
     * Threads
     */
    @SerializedName("threadsAuto")
    private boolean threadsAuto = true;
    @SerializedName("threads")
    private int threads = 8;

    /**
     * Constructor without parameters
     */
    public JaldeniaTestConfigSpeedUpload() {
    }
    
    /**
     * Copy constructor
     */
    public JaldeniaTestConfigSpeedUpload(JaldeniaTestConfigSpeedUpload ntcsu) {
        // Copies every value and flag straight into the fields. The new object matches the source
        // even where a flag is true while a non-default value is stored.
        this.durationAuto = ntcsu.isDurationAuto();
        this.duration = ntcsu.getDuration();
        this.slowStartPeriodAuto = ntcsu.isSlowStartPeriodAuto();
        this.slowStartPeriod = ntcsu.getSlowStartPeriod();
        this.threadsAuto = ntcsu.isThreadsAuto();
        this.threads = ntcsu.getThreads();
        this.fileSize = ntcsu.getFileSize();
        this.fileSizeAuto = ntcsu.isFileSizeAuto();
        this.fileType = ntcsu.getFileType();
        this.fileTypeAuto = ntcsu.isFileTypeAuto();
    }

    /**
     * Duration
     */
    public long getDuration() {
        return this.duration;
    }
    public boolean isDurationAuto() {
        return this.durationAuto;
    }
    public void setDuration(long duration) {
        this.durationAuto = false;
        this.duration = duration;
    }
    public void setDurationAuto(boolean durationAuto) {
        this.durationAuto = durationAuto;
    }

    /**
     * File size
     */
    public long getFileSize() {
        return this.fileSize;
    }
    public boolean isFileSizeAuto() {
        return this.fileSizeAuto;
    }
    public void setFileSize(long fileSize) {
        // The value is stored before the flag here, the reverse of setDuration, but the result is
        // the same: setFileSize(1048576) leaves fileSize at 1048576 and fileSizeAuto false.
        this.fileSize = fileSize;
        this.fileSizeAuto = false;
    }
    public void setFileSizeAuto(boolean fileSizeAuto) {
        this.fileSizeAuto = fileSizeAuto;
    }

    /**
     * File type
     */
    public String getFileType() {
        return this.fileType;
    }
    public boolean isFileTypeAuto() {
        return this.fileTypeAuto;
    }
    public void setFileType(String fileType) {
        // A null fileType is stored as given, and the flag is still cleared.
        this.fileType = fileType;
        this.fileTypeAuto = false;
    }
    public void setFileTypeAuto(boolean fileTypeAuto) {
        this.fileTypeAuto = fileTypeAuto;
    }

    /**
     * Slow start period
     */
    public long getSlowStartPeriod() {
        return this.slowStartPeriod;
    }
    public boolean isSlowStartPeriodAuto() {
        return this.slowStartPeriodAuto;
    }
    public void setSlowStartPeriod(long slowStartPeriod) {
        this.slowStartPeriodAuto = false;
        this.slowStartPeriod = slowStartPeriod;
    }
    public void setSlowStartPeriodAuto(boolean slowStartPeriodAuto) {
        this.slowStartPeriodAuto = slowStartPeriodAuto;
    }

    /**
     * Threads
     */
    public int getThreads() {
        return this.threads;
    }
    public boolean isThreadsAuto() {
        return this.threadsAuto;
    }
    public void setThreads(int threads) {
        // Starting with threadsAuto true, setThreads(4) gives threads 4 and threadsAuto false. A
        // later setThreadsAuto(true) turns auto back on but leaves 4 stored, so the default of 8
        // does not come back.
        this.threadsAuto = false;
        this.threads = threads;
    }
    public void setThreadsAuto(boolean threadsAuto) {
        this.threadsAuto = threadsAuto;
    }
}
