/*
 * Runs one of two static ComputableLiveData methods on a stored instance: a when kind is 0, and b
 * for any other kind.
 */
package android.bridge;

import androidx.lifecycle.ComputableLiveData;

public final class ComputableLiveDataRunnable implements Runnable {
    public final int kind;
    public final ComputableLiveData liveData;

    public ComputableLiveDataRunnable(ComputableLiveData liveData, int kind) {
        this.kind = kind; this.liveData = liveData;
    }

    @Override public final void run() {
        if (kind == 0) ComputableLiveData.a(liveData);
        else ComputableLiveData.b(liveData);
    }
}
