/*
 * One adapter object serves five ExoPlayer callback interfaces, and the int kind fixed at
 * construction decides what most calls do. As a Consumer it calls one of five DRM event methods on
 * an EventDispatcher. As an ExtractorsFactory it returns the extractor array for one container
 * format. As an Id3Decoder.FramePredicate it delegates to one of two static checks. As an
 * iteration-finished event and as a CacheKeyFactory it acts the same for every kind. Every switch
 * reads the same kind, so a value meant for one interface lands in the default branch of the
 * others.
 */
package android.bridge;

import android.net.Uri;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.MutableFlags;

import java.util.Map;

public final class ComponentAdapter implements ListenerSet.IterationFinishedEvent, Consumer, ExtractorsFactory, Id3Decoder.FramePredicate, CacheKeyFactory {
   public final int kind;

   public ComponentAdapter(int kind) {
      this.kind = kind;
   }

   @Override
   public final void accept(Object dispatcher) {
      // Kinds 1 to 4 map to keys restored, session released, keys removed and keys loaded; 0 and
      // every unlisted value reach drmSessionAcquired.
      switch (this.kind) {
         case 1 -> ((DrmSessionEventListener.EventDispatcher)dispatcher).drmKeysRestored();
         case 2 -> ((DrmSessionEventListener.EventDispatcher)dispatcher).drmSessionReleased();
         case 3 -> ((DrmSessionEventListener.EventDispatcher)dispatcher).drmKeysRemoved();
         case 4 -> ((DrmSessionEventListener.EventDispatcher)dispatcher).drmKeysLoaded();
         default -> ((DrmSessionEventListener.EventDispatcher)dispatcher).drmSessionAcquired();
      }
   }

   @Override
   public final void invoke(Object listener, MutableFlags flags) {
      // Works the same for every kind: the flags are cast to AnalyticsListener.Events before being
      // forwarded with the listener.
      AnalyticsCollector.H((AnalyticsListener)listener, (AnalyticsListener.Events)flags);
   }

   @Override
   public final Extractor[] createExtractors() {
      // Kinds 6 to 11 and 13 to 20 each name a format. Kinds 0 to 5, 12, negatives and anything
      // above 20 all get the WAV extractors from the default branch.
      return switch (this.kind) {
         case 6 -> ExtractorsUtil.emptyExtractors();
         case 7 -> AmrExtractor.a();
         case 8 -> FlacExtractor.a();
         case 9 -> FlvExtractor.a();
         case 10 -> MatroskaExtractor.a();
         case 11 -> Mp3Extractor.a();
         case 13 -> FragmentedMp4Extractor.a();
         case 14 -> Mp4Extractor.b();
         case 15 -> OggExtractor.a();
         case 16 -> Ac3Extractor.a();
         case 17 -> Ac4Extractor.a();
         case 18 -> AdtsExtractor.a();
         case 19 -> PsExtractor.a();
         case 20 -> TsExtractor.a();
         default -> WavExtractor.a();
      };
   }

   @Override
   public final boolean evaluate(int version, int id0, int id1, int id2, int id3) {
      boolean result;
      // Only kind 12 routes to Mp3Extractor.b. Every other kind, including the extractor kinds,
      // uses Id3Decoder.a, and the version and the four id values pass through unchanged.
      switch (this.kind) {
         case 12 -> result = Mp3Extractor.b(version, id0, id1, id2, id3);
         default -> result = Id3Decoder.a(version, id0, id1, id2, id3);
      }

      return result;
   }

   @Override
   public final Extractor[] createExtractors(Uri uri, Map responseHeaders) {
      // Rather than switching on kind here, this hands the adapter itself, the uri and the
      // response headers to ExtractorsUtil.createExtractors.
      return ExtractorsUtil.createExtractors(this, uri, responseHeaders);
   }

   @Override
   public final String buildCacheKey(DataSpec spec) {
      // The cache key comes from DataSpecKeys.getKeyOrUri for every kind.
      return DataSpecKeys.getKeyOrUri(spec);
   }
}
