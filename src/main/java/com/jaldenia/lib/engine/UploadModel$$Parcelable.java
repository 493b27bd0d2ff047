/*
 * Carries an UploadModel through an Android Parcel by writing its ten fields in a fixed order and
 * reading them back in that same order. Both writeToParcel and CREATOR start a new
 * IdentityCollection, which maps integer keys to instances already handled within one parcel. The
 * static write and read must stay in step, because any field added, removed or reordered in only
 * one of them makes every later value go to the wrong setter.
 */
package com.jaldenia.lib.engine;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UploadModel$$Parcelable
    implements Parcelable, ParcelWrapper<UploadModel>
{

    /**
     * Set by the constructor and returned unchanged by getParcel.
     */
    private UploadModel uploadModel;
    /**
     * Android finds this static field by name to rebuild the wrapper from a parcel.
     */
    public final static Creator<UploadModel$$Parcelable> CREATOR = new Creator<UploadModel$$Parcelable>() {


        public UploadModel$$Parcelable createFromParcel(Parcel parcel) {
            return new UploadModel$$Parcelable(UploadModel$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public UploadModel$$Parcelable[] newArray(int size) {
            return new UploadModel$$Parcelable[size] ;
        }

    }
    ;

    public UploadModel$$Parcelable(UploadModel model) {
        uploadModel = model;
    }

    public int describeContents() {
        // Zero means the written contents hold no file descriptors.
        return  0 ;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        UploadModel$$Parcelable.write(uploadModel, parcel, flags, new IdentityCollection());
    }

    /**
     * An instance already in the map is written as its existing key. Otherwise put assigns a new
     * key and writes that, followed by the fields, so a repeated reference costs one int.
     */
    public static void write(UploadModel model, Parcel parcel, int i, IdentityCollection identityMap) {
        int identity = identityMap .getKey(model);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(model));
            parcel .writeInt(model .getCacheDuration());
            parcel .writeInt(model .getDuration());
            parcel .writeLong(model .getFileSize());
            parcel .writeString(model .getFileType());
            parcel .writeInt(model .getFirstRequestDelay());
            parcel .writeInt(model .getMaxBlockSize());
            parcel .writeInt(model .getMaxSendBuffer());
            parcel .writeInt(model .getRandomBufferSize());
            parcel .writeInt(model .getRequestQueueSize());
            parcel .writeInt(model .getThreads());
        }
    }

    public UploadModel getParcel() {
        return uploadModel;
    }

    /**
     * Reads the identity key first, then either returns an instance already rebuilt or reads the
     * fields for a new one.
     */
    public static UploadModel read(Parcel parcel, IdentityCollection identityMap) {
        // For example, if write emitted key 1 followed by the fields, and later emitted only 1 for
        // the same model, this second read finds 1 in the map and returns that same object.
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // A reserved key has been claimed for an instance whose reading has not finished, so
            // returning it would close a loop.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((UploadModel) identityMap .get(identity));
            }
        } else {
            int reservedIdentity = (identityMap .reserve());
            UploadModel model = new UploadModel();
            identityMap .put(reservedIdentity, model);
            model .setCacheDuration(parcel .readInt());
            model .setDuration(parcel .readInt());
            model .setFileSize(parcel .readLong());
            model .setFileType(parcel .readString());
            model .setFirstRequestDelay(parcel .readInt());
            model .setMaxBlockSize(parcel .readInt());
            model .setMaxSendBuffer(parcel .readInt());
            model .setRandomBufferSize(parcel .readInt());
            model .setRequestQueueSize(parcel .readInt());
            model .setThreads(parcel .readInt());
            // The model is registered under the key read from the parcel, so a later occurrence of
            // that key takes the branch above and returns this instance.
            identityMap .put(identity, model);
            return model;
        }
    }

}
