/*
 * Allows a DashMediaSource call to be posted as a Runnable. The source and an action code are
 * fixed at construction, and run() passes the source to static method a for code 0 or b for any
 * other code.
 */
package android.bridge;

import com.google.android.exoplayer2.source.dash.DashMediaSource;

// Runs one of DashMediaSource's deferred actions, chosen by action.
public final class DashSourceRunnable implements Runnable {
  public final int action;
  public final DashMediaSource dashMediaSource;

  public DashSourceRunnable(DashMediaSource dashMediaSource, int action) {
    this.action = action;
    this.dashMediaSource = dashMediaSource;
  }

  @Override
  public void run() {
    switch (action) {
      case 0: DashMediaSource.a(dashMediaSource); break;
      default: DashMediaSource.b(dashMediaSource); break;
    }
  }
}
