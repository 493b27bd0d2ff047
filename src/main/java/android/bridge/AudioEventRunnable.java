/*
 * Defers one DecoderCounters event for an audio EventDispatcher as a Runnable: run passes the
 * stored dispatcher and counters to static method a when kind is 0 and to d for any other kind.
 */
package android.bridge;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class AudioEventRunnable implements Runnable {
    public final int kind;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    public AudioEventRunnable(AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int kind) {
        this.kind = kind; this.dispatcher = dispatcher; this.counters = counters;
    }

    @Override public final void run() {
        if (kind == 0) {
            AudioRendererEventListener.EventDispatcher.a(dispatcher, counters);
        } else {
            AudioRendererEventListener.EventDispatcher.d(dispatcher, counters);
        }
    }
}
