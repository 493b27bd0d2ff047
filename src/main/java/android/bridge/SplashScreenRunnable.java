/*
 * Defers one text update on a SplashScreenActivity as a Runnable: kind 0 passes the message to
 * updateLoadingCodeView, and any other kind passes it to updateMessageCodeView.
 */
package android.bridge;

import com.jaldenia.fleet.Activity.SplashScreenActivity;

public final class SplashScreenRunnable implements Runnable {
    public final int kind;
    public final SplashScreenActivity activity;
    public final String message;

    public SplashScreenRunnable(SplashScreenActivity activity, String message, int kind) {
        this.kind = kind; this.activity = activity; this.message = message;
    }

    @Override public final void run() {
        if (kind == 0) SplashScreenActivity.updateLoadingCodeView(activity, message);
        else SplashScreenActivity.updateMessageCodeView(activity, message);
    }
}
