/*
 * Holds the engine-side upload settings, created from a public upload config or copied from
 * another private one, and converted back by toPublic into a new public object. Because its
 * setters write only the value or only the flag, any combination of the two can be stored.
 * toPublic carries each combination over to the public side by calling the public setters in a
 * fixed order.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Internal twin of JaldeniaTestConfigSpeedUpload with the same defaults. Setters only store values,
 * so flag and value are independent and can be set in any order.
 */
class JaldeniaTestConfigSpeedUploadPrivate {
    /**
     * File size
     */
    @SerializedName("fileSizeAuto")
    private boolean fileSizeAuto = true;
    /**
     * These defaults match the public class field for field. A freshly built private object
     * therefore converts to a public object equal in every field to a freshly built public one.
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
    public JaldeniaTestConfigSpeedUploadPrivate() {
    }
    
    /**
     * Copy constructor
     */
    public JaldeniaTestConfigSpeedUploadPrivate(JaldeniaTestConfigSpeedUpload ntcsu) {
        // Reads the public getters and writes the fields directly, so the copy clears no flag. A
        // null source throws NullPointerException at its first getter call.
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
     * Copy constructor
     */
    public JaldeniaTestConfigSpeedUploadPrivate(JaldeniaTestConfigSpeedUploadPrivate ntcsup) {
        // Copies field by field from another private instance. Both objects end up referring to
        // the same fileType string, which has no effect because Java strings are immutable.
        this.durationAuto = ntcsup.isDurationAuto();
        this.duration = ntcsup.getDuration();
        this.slowStartPeriodAuto = ntcsup.isSlowStartPeriodAuto();
        this.slowStartPeriod = ntcsup.getSlowStartPeriod();
        this.threadsAuto = ntcsup.isThreadsAuto();
        this.threads = ntcsup.getThreads();
        this.fileSize = ntcsup.getFileSize();
        this.fileSizeAuto = ntcsup.isFileSizeAuto();
        this.fileType = ntcsup.getFileType();
        this.fileTypeAuto = ntcsup.isFileTypeAuto();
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
        // Stores only the value, and durationAuto keeps whatever it held. With durationAuto true,
        // setDuration(8000) leaves auto on and 8000 stored.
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
        this.fileSize = fileSize;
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
        this.fileType = fileType;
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
        this.threads = threads;
    }
    public void setThreadsAuto(boolean threadsAuto) {
        this.threadsAuto = threadsAuto;
    }
    
    /**
     * Public object
     */
    public synchronized JaldeniaTestConfigSpeedUpload toPublic() {
        // Holds this object's monitor during the copy, so concurrent toPublic calls on one
        // instance run one at a time. Each call returns a new object.
        JaldeniaTestConfigSpeedUpload ntcsu = new JaldeniaTestConfigSpeedUpload();
        // Values first: the public setters clear the matching auto flag
        ntcsu.setDuration(this.getDuration());
        // For duration 5000 with durationAuto true, the setDuration(5000) call above sets the
        // public flag to false and this call sets it back to true. The public copy therefore
        // reports 5000 with auto on.
        ntcsu.setDurationAuto(this.isDurationAuto());
        ntcsu.setSlowStartPeriod(this.getSlowStartPeriod());
        ntcsu.setSlowStartPeriodAuto(this.isSlowStartPeriodAuto());
        ntcsu.setThreads(this.getThreads());
        ntcsu.setThreadsAuto(this.isThreadsAuto());
        ntcsu.setFileSize(this.getFileSize());
        ntcsu.setFileSizeAuto(this.isFileSizeAuto());
        // fileType is handed over by reference, null included. setFileType stores it and clears
        // fileTypeAuto before the next line restores the flag.
        ntcsu.setFileType(this.getFileType());
        ntcsu.setFileTypeAuto(this.isFileTypeAuto());

        return ntcsu;
    }
}
