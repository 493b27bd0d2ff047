/*
 * Defers one event for an audio, DRM, media source or video EventDispatcher. run casts the three
 * untyped stored arguments to what the static method for that kind takes, and any kind other than
 * 0, 1 or 2 goes to the video dispatcher.
 */
package android.bridge;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class EventDispatchRunnable implements Runnable {
    public final int kind;
    public final Object dispatcher;
    /**
     * Despite its name, this field holds the second payload: a Format for kind 0 and the video
     * case, a DrmSessionEventListener for 1 and a MediaSourceEventListener for 2.
     */
    public final Object counters;
    /**
     * Holds a DecoderReuseEvaluation for kind 0 and the video case, an Exception for 1 and a
     * MediaLoadData for 2.
     */
    public final Object events;

    /**
     * Takes kind second, unlike the field order, so callers must pass it between the dispatcher
     * and the two payloads.
     */
    public EventDispatchRunnable(Object dispatcher, int kind, Object counters, Object events) {
        this.kind = kind; this.dispatcher = dispatcher; this.counters = counters; this.events = events;
    }

    @Override public final void run() {
        switch (kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.b((AudioRendererEventListener.EventDispatcher)dispatcher, (Format)counters, (DecoderReuseEvaluation)events);
                break;
            case 1:
                DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher)dispatcher, (DrmSessionEventListener)counters, (Exception)events);
                break;
            case 2:
                MediaSourceEventListener.EventDispatcher.b((MediaSourceEventListener.EventDispatcher)dispatcher, (MediaSourceEventListener)counters, (MediaLoadData)events);
                break;
            default:
                VideoRendererEventListener.EventDispatcher.a((VideoRendererEventListener.EventDispatcher)dispatcher, (Format)counters, (DecoderReuseEvaluation)events);
                break;
        }
    }
}
