package android.bridge;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.ResolvingDataSource;

/** Default URI resolution for a {@code ResolvingDataSource.Resolver}: the URI is returned unchanged. */
public final class ResolverCompat {

    /**
     * The resolver is never consulted, so the URI comes back unchanged.
     */
    public static Uri resolveUri(ResolvingDataSource.Resolver resolver, Uri uri) {
        return uri;
    }
}
