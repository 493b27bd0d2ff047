package android.bridge;

import com.google.android.exoplayer2.upstream.DataSpec;

/** Returns the key of a {@code DataSpec}, or its URI when no key is set. */
public final class DataSpecKeys {

    public static String getKeyOrUri(DataSpec dataSpec) {
        String key = dataSpec.key;
        // A non-null key wins, even an empty one. When the key is null, the uri must be non-null,
        // or a NullPointerException is thrown.
        return key != null ? key : dataSpec.uri.toString();
    }
}
