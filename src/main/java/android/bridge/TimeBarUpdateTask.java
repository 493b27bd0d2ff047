/*
 * Runnable that holds a view to act on later. Kind 0 casts the view to DefaultTimeBar and calls
 * DefaultTimeBar.a; every other kind casts it to StyledPlayerControlView and calls
 * StyledPlayerControlView.c.
 */
package android.bridge;

import android.view.View;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class TimeBarUpdateTask implements Runnable {
   public final int kind;
   public final View view;

   public TimeBarUpdateTask(View view, int kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0 -> DefaultTimeBar.a((DefaultTimeBar)this.view);
         default -> StyledPlayerControlView.c((StyledPlayerControlView)this.view);
      }
   }
}
