/*
 * Receives expiration updates from a platform MediaDrm and re-issues them to an ExoPlayer
 * listener, substituting the stored FrameworkMediaDrm for the platform object. The session id and
 * expiry time pass through unchanged.
 */
package android.bridge;

import android.media.MediaDrm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;

/**
 * Adapter from android.media.MediaDrm.OnExpirationUpdateListener to
 * ExoMediaDrm.OnExpirationUpdateListener.
 */
public final class ExpirationListenerAdapter implements MediaDrm.OnExpirationUpdateListener {

    public final FrameworkMediaDrm frameworkDrm;
    public final ExoMediaDrm.OnExpirationUpdateListener listener;

    public ExpirationListenerAdapter(FrameworkMediaDrm frameworkDrm,
                              ExoMediaDrm.OnExpirationUpdateListener listener) {
        this.frameworkDrm = frameworkDrm;
        this.listener = listener;
    }

    @Override
    public void onExpirationUpdate(MediaDrm mediaDrm, byte[] sessionId, long expirationTimeMs) {
        // The incoming mediaDrm argument is ignored; listeners always see frameworkDrm.
        listener.onExpirationUpdate(frameworkDrm, sessionId, expirationTimeMs);
    }
}
