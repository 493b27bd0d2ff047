/*
 * Packs five comparators into one class: the kind given at construction picks which static method
 * compare delegates to, and both arguments are cast to the type that method takes.
 */
package android.bridge;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;

import java.util.Comparator;

/** Comparators over media and cache objects, selected by kind. */
public final class ComparatorSelector implements Comparator<Object> {
    public final int kind;
    public ComparatorSelector(int kind) { this.kind = kind; }

    @Override
    public final int compare(Object a, Object b) {
        // Mixing types fails: with kind 1, passing two Integers throws ClassCastException at the
        // Format cast. Kinds 4 and up, or negative ones, go to LeastRecentlyUsedCacheEvictor.a.
        switch (kind) {
            case 0: return SlowMotionData.Segment.a((SlowMotionData.Segment)a, (SlowMotionData.Segment)b);
            case 1: return BaseTrackSelection.a((Format)a, (Format)b);
            case 2: return DefaultTrackSelector.a((Integer)a, (Integer)b);
            case 3: return DefaultTrackSelector.b((Integer)a, (Integer)b);
            default: return LeastRecentlyUsedCacheEvictor.a((CacheSpan)a, (CacheSpan)b);
        }
    }
}
