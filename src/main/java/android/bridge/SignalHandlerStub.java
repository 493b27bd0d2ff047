package android.bridge;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Signal handler that ignores the signals it receives.
 */
public final class SignalHandlerStub implements SignalHandler {

    /**
     * Once installed, this handler takes every signal it receives, and the default action no
     * longer runs.
     */
    @Override
    public void handle(Signal signal) {
    }
}
