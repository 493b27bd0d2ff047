/*
 * Receives key status changes from a platform MediaDrm and passes them to an ExoPlayer listener.
 * Each status is rebuilt as an ExoMediaDrm.KeyStatus, and the stored FrameworkMediaDrm replaces
 * the platform object.
 */
package android.bridge;

import android.media.MediaDrm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;

import java.util.List;

/**
 * Adapter from android.media.MediaDrm.OnKeyStatusChangeListener to
 * ExoMediaDrm.OnKeyStatusChangeListener.
 */
public final class KeyStatusListenerAdapter implements MediaDrm.OnKeyStatusChangeListener {

    /**
     * Reported as the drm in every callback, in place of the platform MediaDrm argument.
     */
    public final FrameworkMediaDrm frameworkDrm;
    public final ExoMediaDrm.OnKeyStatusChangeListener listener;

    public KeyStatusListenerAdapter(FrameworkMediaDrm frameworkDrm,
                             ExoMediaDrm.OnKeyStatusChangeListener listener) {
        this.frameworkDrm = frameworkDrm;
        this.listener = listener;
    }

    @Override
    public void onKeyStatusChange(MediaDrm md, byte[] sid, List<MediaDrm.KeyStatus> keyStatuses, boolean hasNewUsableKey) {
        // Each framework key status becomes ExoPlayer's; the rest is passed as received with the
        // stored drm and listener.
        List<ExoMediaDrm.KeyStatus> exoKeyStatuses = new java.util.ArrayList<>();
        // A fresh list per call keeps input order; an empty input list reaches the listener as an
        // empty list.
        for (MediaDrm.KeyStatus keyStatus : keyStatuses) {
            exoKeyStatuses.add(new ExoMediaDrm.KeyStatus(keyStatus.getStatusCode(), keyStatus.getKeyId()));
        }
        listener.onKeyStatusChange(frameworkDrm, sid, exoKeyStatuses, hasNewUsableKey);
    }
}
