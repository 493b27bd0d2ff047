/*
 * Runnable that holds a target, an index and an argument so a call on them can run later, on
 * whatever thread executes the task. Kind 0 treats target as a DeviceProfileWriter. Any other kind
 * treats target as a CopyOnWriteArraySet and argument as a ListenerSet.Event, then calls
 * ListenerSet.b.
 */
package android.bridge;

import androidx.profileinstaller.DeviceProfileWriter;

import com.google.android.exoplayer2.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerDispatchTask implements Runnable {
   public final int kind;
   public final Object target;
   public final int index;
   public final Object argument;

   public ListenerDispatchTask(int index, Object target, Object argument, int kind) {
      this.kind = kind;
      this.target = target;
      this.index = index;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0 -> DeviceProfileWriter.a((DeviceProfileWriter)this.target, this.index, this.argument);
         // The casts happen only inside run, so a mismatched kind and target fail when the task
         // executes, not when it is built.
         default -> ListenerSet.b((CopyOnWriteArraySet)this.target, this.index, (ListenerSet.Event)this.argument);
      }
   }
}
