/*
 * Holds the control view given at construction; each click passes it together with the clicked
 * View to StyledPlayerControlView's static method b.
 */
package android.bridge;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

// Forwards control clicks to StyledPlayerControlView.
public final class PlayerControlClickListener implements View.OnClickListener {
  public final StyledPlayerControlView controlView;
  public final int buttonIndex;

  public PlayerControlClickListener(StyledPlayerControlView controlView, int buttonIndex) {
    this.buttonIndex = buttonIndex;
    this.controlView = controlView;
  }

  @Override
  public void onClick(View v) {
    StyledPlayerControlView.b(controlView, v);
  }
}
