/*
 * Defers creating a codec adapter value until get is called: type 0 uses factory method a, and any
 * other type uses b, both given the stored extra value.
 */
package android.bridge;

import com.google.common.base.Supplier;
import com.google.android.exoplayer2.mediacodec.AsynchronousMediaCodecAdapter;

public final class AsyncCodecSupplier implements Supplier {
  public final int type;
  public final int extra;
  public AsyncCodecSupplier(int extra, int type) {
    this.type = type;
    this.extra = extra;
  }
  @Override
  public final Object get() {
    switch (this.type) {
      case 0:
        return AsynchronousMediaCodecAdapter.Factory.a(this.extra);
      default:
        return AsynchronousMediaCodecAdapter.Factory.b(this.extra);
    }
  }
}
