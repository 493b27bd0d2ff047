/*
 * Sets named parameters on an android.media.MediaParser and advances it. Each enable or disable
 * method sets one boolean parameter to TRUE, while setCaptionFormats passes a list.
 */
package android.bridge;

import android.media.MediaParser;

import com.google.android.exoplayer2.source.mediaparser.InputReaderAdapterV30;

import java.io.IOException;
import java.util.ArrayList;

/** Static wrappers for {@code android.media.MediaParser} parameters and parsing. */
public final class MediaParserParams {

    public static void enableEagerlyExposeTrackType(MediaParser parser) {
        // Keys are compared as exact strings, so the mixed "mediaparser" and "mediaParser"
        // spellings across these keys must be kept as written.
        parser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", Boolean.TRUE);
    }

    public static void enableInBandCryptoInfo(MediaParser parser) {
        parser.setParameter("android.media.mediaparser.inBandCryptoInfo", Boolean.TRUE);
    }

    public static void enableIncludeSupplementalData(MediaParser parser) {
        parser.setParameter("android.media.mediaparser.includeSupplementalData", Boolean.TRUE);
    }

    public static void disableMatroskaCuesSeeking(MediaParser parser) {
        // The value is TRUE because the parameter is phrased as a disable, so TRUE turns Matroska
        // cue seeking off.
        parser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", Boolean.TRUE);
    }

    public static void advance(MediaParser parser, InputReaderAdapterV30 reader) throws IOException {
        // Reads through the adapter and lets any IOException reach the caller unchanged.
        parser.advance(reader);
    }

    public static void setCaptionFormats(MediaParser parser, ArrayList captionFormats) {
        // The raw ArrayList is passed as is, and its element type is not checked here.
        parser.setParameter("android.media.mediaParser.exposeCaptionFormats", captionFormats);
    }

    public static void enableExposeDummySeekMap(MediaParser parser) {
        parser.setParameter("android.media.mediaparser.exposeDummySeekMap", Boolean.TRUE);
    }

    public static void enableExposeChunkIndexAsMediaFormat(MediaParser parser) {
        parser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", Boolean.TRUE);
    }

    public static void enableOverrideInBandCaptionDeclarations(MediaParser parser) {
        parser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", Boolean.TRUE);
    }
}
