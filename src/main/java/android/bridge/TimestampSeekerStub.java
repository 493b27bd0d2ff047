package android.bridge;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

/**
 * No-op default handler for a {@code BinarySearchSeeker.TimestampSeeker} callback.
 */
public final class TimestampSeekerStub {

    /**
     * Does nothing. The seeker argument is ignored.
     */
    public static void release(BinarySearchSeeker.TimestampSeeker seeker) {
    }
}
