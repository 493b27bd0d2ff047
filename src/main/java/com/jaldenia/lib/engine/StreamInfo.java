/*
 * Holds the measurements of one stream playback run and carries them across Android parcels and
 * Gson JSON. The measurements are a status code, loading and rebuffering times, buffer underruns,
 * bytes transferred, durations and a performance score. writeToParcel and readFromParcel must keep
 * the same field order, because a Parcel is read back by position. CREATOR rebuilds an instance by
 * going through the two-argument constructor into readFromParcel. The first four ints of each
 * parcel are the STATUS_NONE, STATUS_OK, STATUS_TIMEOUT and STATUS_SKIP values, and reading a
 * parcel assigns them to the static fields shared by all instances.
 */
package com.jaldenia.lib.engine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class StreamInfo implements Parcelable {

    /**
     * The status codes run from -1 for no result up to 4 for aborted. setStatus accepts any int,
     * so status may hold a value outside this set.
     */
    @SerializedName("STATUS_NONE")
    public static int STATUS_NONE = -1;

    @SerializedName("STATUS_OK")
    public static int STATUS_OK = 0;

    @SerializedName("STATUS_TIMEOUT")
    public static int STATUS_TIMEOUT = 1;

    @SerializedName("STATUS_SKIP")
    public static int STATUS_SKIP = 2;

    @SerializedName("STATUS_ERROR")
    public static final int STATUS_ERROR = 3;

    @SerializedName("STATUS_ABORTED")
    public static final int STATUS_ABORTED = 4;

    /**
     * Starts at STATUS_NONE, -1 by default, so an instance that is never given a status reads as
     * having no result.
     */
    @SerializedName("STATUS_NONE")
    private int status = STATUS_NONE;

    @SerializedName("loadingTime")
    private long loadingTime = 0;

    @SerializedName("rebufferingNumber")
    private int rebufferingNumber = 0;

    @SerializedName("bufferUnderruns")
    private int bufferUnderruns = 0;

    @SerializedName("rebufferingTime")
    private long rebufferingTime = 0;

    @SerializedName("bytesTransferred")
    private long bytesTransferred = 0;

    @SerializedName("playingDuration")
    private long playingDuration = 0;

    @SerializedName("videoDuration")
    private long videoDuration = 0;

    @SerializedName("performance")
    private double performance = 0;

    /**
     * The Android framework uses this to rebuild instances from a parcel; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<StreamInfo> CREATOR = new Creator<StreamInfo>() {
        public StreamInfo createFromParcel(Parcel source) {
            return new StreamInfo(source, 0);
        }

        public StreamInfo[] newArray(int size) {
            return new StreamInfo[size];
        }
    };

    public StreamInfo() {}

    private StreamInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The flags argument is ignored; both parcel constructors end in readFromParcel.
     */
    public StreamInfo(Parcel in, int flags) {
        this(in);
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public int getBufferUnderruns() {
        return bufferUnderruns;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getLoadingTime() {
        return loadingTime;
    }

    public double getPerformance() {
        return performance;
    }

    public long getPlayingDuration() {
        return playingDuration;
    }

    public int getRebufferingNumber() {
        return rebufferingNumber;
    }

    public long getRebufferingTime() {
        return rebufferingTime;
    }

    public int getStatus() {
        return status;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    /**
     * Reads in the exact order writeToParcel writes: the four static status codes, then status,
     * loadingTime, rebufferingNumber, bufferUnderruns, rebufferingTime, bytesTransferred,
     * playingDuration, videoDuration and performance. Adding, removing or reordering a field on
     * only one side shifts every later value.
     */
    public void readFromParcel(Parcel source) {
        STATUS_NONE = source.readInt();
        STATUS_OK = source.readInt();
        STATUS_TIMEOUT = source.readInt();
        STATUS_SKIP = source.readInt();
        status = source.readInt();
        loadingTime = source.readLong();
        rebufferingNumber = source.readInt();
        bufferUnderruns = source.readInt();
        rebufferingTime = source.readLong();
        bytesTransferred = source.readLong();
        playingDuration = source.readLong();
        videoDuration = source.readLong();
        performance = source.readDouble();
    }

    public void setBufferUnderruns(int bufferUnderruns) {
        this.bufferUnderruns = bufferUnderruns;
    }

    public void setBytesTransferred(long _val) {
        bytesTransferred = _val;
    }

    public void setLoadingTime(long _val) {
        loadingTime = _val;
    }

    public void setPerformance(double _val) {
        performance = _val;
    }

    public void setPlayingDuration(long playingDuration) {
        this.playingDuration = playingDuration;
    }

    public void setRebufferingNumber(int rebufferingNumber) {
        this.rebufferingNumber = rebufferingNumber;
    }

    public void setRebufferingTime(long _val) {
        rebufferingTime = _val;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * flags is unused. The layout is four ints, then int, long, int, int, four longs and a double,
     * and any change here must be mirrored in readFromParcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(StreamInfo.STATUS_NONE);
        dest.writeInt(StreamInfo.STATUS_OK);
        dest.writeInt(StreamInfo.STATUS_TIMEOUT);
        dest.writeInt(StreamInfo.STATUS_SKIP);
        dest.writeInt(status);
        dest.writeLong(loadingTime);
        dest.writeInt(rebufferingNumber);
        dest.writeInt(bufferUnderruns);
        dest.writeLong(rebufferingTime);
        dest.writeLong(bytesTransferred);
        dest.writeLong(playingDuration);
        dest.writeLong(videoDuration);
        dest.writeDouble(performance);
    }
}
