/*
 * Defers a TlsChannelImpl.a call until get, passing the stored TrackingAllocator and direct flag.
 * Each get repeats the call rather than reusing an earlier result.
 */
package android.bridge;

import java.util.function.Supplier;

import tlschannel.TrackingAllocator;
import tlschannel.impl.TlsChannelImpl;

public final class TlsChannelSupplier implements Supplier {
   public final TrackingAllocator allocator;
   public final boolean direct;

   public TlsChannelSupplier(TrackingAllocator allocator, boolean direct) {
      this.allocator = allocator;
      this.direct = direct;
   }

   @Override
   public final Object get() {
      return TlsChannelImpl.a(this.allocator, this.direct);
   }
}
