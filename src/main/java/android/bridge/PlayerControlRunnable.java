/*
 * Runs a deferred action on a player control view: type 0 calls PlayerControlView.a with the view,
 * and any other type hides the view.
 */
package android.bridge;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class PlayerControlRunnable implements Runnable {
  public final int type;
  public final PlayerControlView view;
  public PlayerControlRunnable(PlayerControlView view, int type) {
    this.type = type;
    this.view = view;
  }
  @Override
  public final void run() {
    switch (this.type) {
      case 0:
        PlayerControlView.a(this.view);
        return;
      default:
        this.view.hide();
        return;
    }
  }
}
