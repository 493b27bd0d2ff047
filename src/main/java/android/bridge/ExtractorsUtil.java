/*
 * Static helpers producing Extractor arrays: one defers to a factory, the other returns a fresh
 * zero-length array.
 */
package android.bridge;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

public final class ExtractorsUtil {

    /** Delegates to the factory, ignoring the uri and response headers. */
    public static Extractor[] createExtractors(ExtractorsFactory extractorsFactory, Uri uri, Map responseHeaders) {
        return extractorsFactory.createExtractors();
    }

    public static Extractor[] emptyExtractors() {
        // Each call allocates a new empty array rather than sharing one.
        return new Extractor[0];
    }

}
