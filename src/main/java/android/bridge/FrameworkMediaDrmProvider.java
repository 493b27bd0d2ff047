/*
 * An ExoMediaDrm.Provider whose only work is handing the scheme UUID to FrameworkMediaDrm's static
 * c and returning its result.
 */
package android.bridge;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;

import java.util.UUID;

public final class FrameworkMediaDrmProvider implements ExoMediaDrm.Provider {

    @Override
    public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        return FrameworkMediaDrm.c(uuid);
    }
}
