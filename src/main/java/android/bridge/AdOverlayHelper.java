package android.bridge;

import android.view.View;

import com.google.common.collect.ImmutableList;
import com.google.android.exoplayer2.source.ads.AdsLoader;

import java.util.List;

/**
 * Default overlay handling for an {@code AdsLoader.AdViewProvider}.
 */
public final class AdOverlayHelper {

    // wraps each overlay view in an OverlayInfo of purpose 0
    public static List<AdsLoader.OverlayInfo> collectOverlayInfo(AdsLoader.AdViewProvider provider) {
        // The result is immutable, and overlays keep the order in which getAdOverlayViews returns
        // them.
        ImmutableList.Builder<AdsLoader.OverlayInfo> builder = new ImmutableList.Builder<>();
        for (View view : provider.getAdOverlayViews()) {
            // Purpose 0 is used for every view. An empty provider gives an empty list.
            builder.add(new AdsLoader.OverlayInfo(view, 0));
        }
        return builder.build();
    }

    @Deprecated
    public static View[] getLegacyAdOverlayViews(AdsLoader.AdViewProvider provider) {
        // Always returns a new, empty array, whatever the provider holds.
        return new View[0];
    }
}
