/*
 * Appends one Unicode code point to a StringBuilder, the accumulator shape IntStream.collect
 * expects; a supplementary code point becomes two chars.
 */
package android.bridge;

import java.util.function.ObjIntConsumer;

public final class CodePointAppender implements ObjIntConsumer {
   public final int kind;

   public CodePointAppender(int kind) {
      this.kind = kind;
   }

   @Override
   public final void accept(Object builder, int codePoint) {
      ((StringBuilder) builder).appendCodePoint(codePoint);
   }
}
