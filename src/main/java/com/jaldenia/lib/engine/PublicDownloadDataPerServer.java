package com.jaldenia.lib.engine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Class to manage intermediate results of download servers test
 *
 */
class PublicDownloadDataPerServer implements Parcelable {

    /**
     * The Parcelable entry point rebuilds an instance by reading fields in the same order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<PublicDownloadDataPerServer> CREATOR = new Parcelable.Creator<PublicDownloadDataPerServer>() {
        public PublicDownloadDataPerServer createFromParcel(Parcel source) {
            return new PublicDownloadDataPerServer(source);
        }

        public PublicDownloadDataPerServer[] newArray(int size) {
            return new PublicDownloadDataPerServer[size];
        }
    };

    private int mServerId;
    private long mBytesTransferred = 0;
    private long mLastBytesTransferred = 0;
    /**
     * The list is returned and replaced by reference, never copied. Changes made by a caller show
     * up in this object.
     */
    private ArrayList<Long> mInstantSpeeds = new ArrayList<Long>();

    /**
     * Public constructor
     */
    public PublicDownloadDataPerServer() {
    }

    /**
     * private constructor
     *
     * @param in parcel file results
     */
    private PublicDownloadDataPerServer(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get the bytes transferred
     */
    public long getmBytesTransferred() {
        return mBytesTransferred;
    }

    /**
     * Get the instant speeds
     */
    public ArrayList<Long> getmInstantSpeeds() {
        return mInstantSpeeds;
    }

    /**
     * Get only the last transferred bytes
     */
    public long getmLastBytesTransferred() {
        return mLastBytesTransferred;
    }

    /**
     * Get the server ID
     */
    public int getmServerId() {
        return mServerId;
    }

    /**
     * Reads the fields from a parcel
     *
     * @param in parcel file
     */
    public void readFromParcel(Parcel in) {
        // This order must match writeToParcel exactly: int id, long total, long last, then the
        // list. Any mismatch misreads every field that follows.
        mServerId = in.readInt();
        mBytesTransferred = in.readLong();
        mLastBytesTransferred = in.readLong();
        // A list written as null reads back as null here, which replaces the empty default list.
        mInstantSpeeds = in.readArrayList(null);
    }

    /**
     * Set the bytes transferred
     */
    public void setmBytesTransferred(long mBytesTransferred) {
        this.mBytesTransferred = mBytesTransferred;
    }

    /**
     * Set the instant speeds
     */
    public void setmInstantSpeeds(ArrayList<Long> mInstantSpeeds) {
        this.mInstantSpeeds = mInstantSpeeds;
    }

    /**
     * Set only the last transferred bytes
     */
    public void setmLastBytesTransferred(long mLastBytesTransferred) {
        this.mLastBytesTransferred = mLastBytesTransferred;
    }

    /**
     * Set the server ID
     */
    public void setmServerId(int mServerId) {
        this.mServerId = mServerId;
    }

    /**
     * Writes the fields to a parcel
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mServerId);
        dest.writeLong(mBytesTransferred);
        dest.writeLong(mLastBytesTransferred);
        dest.writeList(mInstantSpeeds);
    }
}
