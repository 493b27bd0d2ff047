/*
 * Wraps a PoolModel so it can travel through an Android Parcel, tracking instances by integer key
 * in an IdentityCollection. The CREATOR starts a fresh collection and calls read, and
 * writeToParcel starts a fresh one and calls write. write emits exactly one int per instance: the
 * key already held for it, or a newly assigned one. read takes that int back and returns the
 * instance already stored under it, or registers and returns a new default PoolModel. It throws
 * when the key is still reserved.
 */
package com.jaldenia.lib.engine;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PoolModel$$Parcelable
    implements Parcelable, ParcelWrapper<PoolModel>
{

    /**
     * Android calls this to rebuild wrappers. Each createFromParcel gets its own
     * IdentityCollection, so keys are only matched within one top-level read.
     */
    public static final Parcelable.Creator<PoolModel$$Parcelable> CREATOR = new Parcelable.Creator<PoolModel$$Parcelable>() {


            public PoolModel$$Parcelable createFromParcel(Parcel parcel) {
                return new PoolModel$$Parcelable(read(parcel, new IdentityCollection()));
            }

            // Returns an array of the requested size with every slot null.
            public PoolModel$$Parcelable[] newArray(int size) {
                return new PoolModel$$Parcelable[size] ;
            }

    }
    ;
    /**
     * The wrapped instance. The constructor stores whatever it is given, including null.
     */
    private PoolModel poolModel$$0;

    public PoolModel$$Parcelable(PoolModel poolModel) {
        poolModel$$0 = poolModel;
    }

    public int describeContents() {
        return  0;
    }

    public PoolModel getParcel() {
        return poolModel$$0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(poolModel$$0, parcel, flags, new IdentityCollection());
    }

    public static PoolModel read(Parcel parcel, IdentityCollection identityCollection) {
        PoolModel pool;
        // This int is the key that write put into the parcel.
        int key = parcel.readInt();
        if (identityCollection.containsKey(key)) {
            // A reserved key belongs to an instance that is registered but not finished. Reaching
            // it again means the read looped back into itself, so it stops with an exception.
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            pool = ((PoolModel) identityCollection.get(key));
        } else {
            // The new instance is stored under both the freshly reserved key and the key read from
            // the parcel. A later read of that same key then returns this same object.
            int key2 = identityCollection.reserve();
            pool = new PoolModel();
            identityCollection.put(key2, pool);
            identityCollection.put(key, pool);
        }
        return pool;
    }

    public static void write(PoolModel pool, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // A result of -1 means the instance is not yet in this collection. Example: the first
        // write of an object writes the key returned by put, and a second write of the same object
        // in the same collection writes that same key again.
        int key = identityCollection.getKey(pool);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityCollection.put(pool));
        }
    }


}
