/*
 * Wraps a LatencyModel so it can travel through an Android Parcel as six fields in a fixed order.
 * The CREATOR and writeToParcel each start a fresh IdentityCollection and pass it to the static
 * read and write. These tag each instance with an int key, so a model met again in the same pass
 * is sent as the key alone. The read order of samples, interval, minimal window, threshold,
 * protocol and timeout must match the write order exactly, or later values land in the wrong
 * fields.
 */
package com.jaldenia.lib.engine;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LatencyModel$$Parcelable
    implements Parcelable, ParcelWrapper<LatencyModel>
{

    private LatencyModel latencyModel$$0;
    public final static Parcelable.Creator<LatencyModel$$Parcelable> CREATOR = new Creator<LatencyModel$$Parcelable>() {

        public LatencyModel$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel gets its own identity map, so instances are shared only within one
            // read.
            return new LatencyModel$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public LatencyModel$$Parcelable[] newArray(int size) {
            return new LatencyModel$$Parcelable[size] ;
        }

    };

    public LatencyModel$$Parcelable(LatencyModel latencyModel) {
        latencyModel$$0 = latencyModel;
    }

    public LatencyModel getParcel() {
        return latencyModel$$0;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(latencyModel$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Reads one int identity, then the fields of a new instance. A repeated identity returns the
     * instance already built for it. An identity that is still only reserved means a cycle, and
     * the read throws.
     */
    public static LatencyModel read(Parcel parcel, IdentityCollection identityMap) {
        LatencyModel result;
        int identity = parcel.readInt();
        LatencyModel latencyModel;
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                result = ((LatencyModel) identityMap.get(identity));
            }
        } else {
            int reservation = identityMap.reserve();
            latencyModel = new LatencyModel();
            // The new instance is stored under its reservation before any field is read.
            identityMap.put(reservation, latencyModel);
            // These reads mirror the writes in the write method one for one: int, int, int, float,
            // string, int.
            latencyModel.setSamples(parcel.readInt());
            latencyModel.setInterval(parcel.readInt());
            latencyModel.setMinimalWindow(parcel.readInt());
            latencyModel.settASThreshold(parcel.readFloat());
            latencyModel.setProtocol(parcel.readString());
            latencyModel.setTimeout(parcel.readInt());
            // Storing under the key taken from the parcel lets a later matching key resolve to
            // this same instance.
            identityMap.put(identity, latencyModel);
            result = latencyModel;
        }
        return result;
    }

    /**
     * Writes the existing key if this instance was already written with the same collection.
     * Otherwise it writes the key returned when it is registered, followed by the fields.
     */
    public static void write(LatencyModel latencyModel, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(latencyModel);
        // A key of -1 means this collection has not seen the instance yet.
        if (identity!= (-1)) {
            parcel.writeInt(identity);
        } else {
            // The key written here is the one read back first and used as the identity when
            // unparcelling.
            parcel.writeInt(identityMap.put(latencyModel));
            parcel.writeInt(latencyModel.getSamples());
            parcel.writeInt(latencyModel.getInterval());
            parcel.writeInt(latencyModel.getMinimalWindow());
            parcel.writeFloat(latencyModel.gettASThreshold());
            parcel.writeString(latencyModel.getProtocol());
            parcel.writeInt(latencyModel.getTimeout());
        }
    }

}
