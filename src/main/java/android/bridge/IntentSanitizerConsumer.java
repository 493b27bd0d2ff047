package android.bridge;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

/**
 * Forwards strings to one of two {@code IntentSanitizer} callbacks, selected by kind.
 */
public final class IntentSanitizerConsumer implements Consumer {
    public final int kind;

    public IntentSanitizerConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        String t = (String) o;
        // Kind 0 forwards the string to a, and every other kind forwards it to b. A non-String
        // throws ClassCastException.
        if (kind == 0) {
            IntentSanitizer.a(t);
        } else {
            IntentSanitizer.b(t);
        }
    }
}
