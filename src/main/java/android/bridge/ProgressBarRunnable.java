/*
 * Allows a ContentLoadingProgressBar call to be posted as a Runnable. The bar and an action code
 * are fixed at construction, and run() calls static method d for 0, c for 1, a for 2, and b for
 * any other code, including negative codes.
 */
package android.bridge;

import androidx.core.widget.ContentLoadingProgressBar;

// Runs one of ContentLoadingProgressBar's deferred actions, chosen by action.
public final class ProgressBarRunnable implements Runnable {
  public final int action;
  public final ContentLoadingProgressBar progressBar;

  public ProgressBarRunnable(ContentLoadingProgressBar progressBar, int action) {
    this.action = action;
    this.progressBar = progressBar;
  }

  @Override
  public void run() {
    switch (action) {
      case 0: ContentLoadingProgressBar.d(progressBar); break;
      case 1: ContentLoadingProgressBar.c(progressBar); break;
      case 2: ContentLoadingProgressBar.a(progressBar); break;
      default: ContentLoadingProgressBar.b(progressBar); break;
    }
  }
}
