/*
 * Appends the contents of one StringBuilder to another, the combiner shape used when collecting
 * into a StringBuilder; kind plays no part.
 */
package android.bridge;

import java.util.function.BiConsumer;

public final class StringBuilderAppender implements BiConsumer {
   public final int kind;

   public StringBuilderAppender(int kind) {
      this.kind = kind;
   }

   @Override
   public final void accept(Object target, Object source) {
      ((StringBuilder) target).append((StringBuilder) source);
   }
}
