package android.bridge;

import java.util.function.Supplier;

import kotlin.sequences.Sequence;
import kotlin.streams.jdk8.StreamsKt;

// Defers StreamsKt.a on the wrapped sequence until the value is requested.
public final class SequenceSupplier implements Supplier {
  public final Sequence seq;

  public SequenceSupplier(Sequence seq) {
    this.seq = seq;
  }

  /**
   * Each get() calls StreamsKt.asStream again; nothing is cached between calls.
   */
  @Override
  public Object get() {
    return StreamsKt.asStream(seq).spliterator();
  }
}
