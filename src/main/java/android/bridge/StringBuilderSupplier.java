package android.bridge;

import java.util.function.Supplier;

// Every kind supplies a new, empty StringBuilder.
public final class StringBuilderSupplier implements Supplier {
  public final int kind;

  public StringBuilderSupplier(int kind) {
    this.kind = kind;
  }

  /**
   * Each call returns a fresh builder, so suppliers never share state.
   */
  @Override
  public Object get() {
    switch (kind) {
      default: return new StringBuilder();
    }
  }
}
