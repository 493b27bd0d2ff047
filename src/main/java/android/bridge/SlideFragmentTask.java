/*
 * Runnable that defers a waiting step on one of four slide fragment types, chosen by kind, to
 * whatever thread executes it. The fragment is stored as the common NPGLTestSlideFragment type and
 * cast, at run time, to the subclass that kind names.
 */
package android.bridge;

import com.jaldenia.fleet.Fragments.NPGLTestSlideFragment;
import com.jaldenia.fleet.SlideFragments.DownloadFileSlideFragment;
import com.jaldenia.fleet.SlideFragments.DownloadSlideFragment;
import com.jaldenia.fleet.SlideFragments.UploadFileSlideFragment;
import com.jaldenia.fleet.SlideFragments.UploadSlideFragment;

public final class SlideFragmentTask implements Runnable {
   public final int kind;
   public final NPGLTestSlideFragment fragment;

   public SlideFragmentTask(NPGLTestSlideFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // Kind and fragment class must agree: kind 1 with a fragment of another class throws
      // ClassCastException when run. Kind 3 and unlisted values call runWaitingUpdate rather than
      // showWaitingForClose.
      switch (this.kind) {
         case 0 -> DownloadFileSlideFragment.showWaitingForClose((DownloadFileSlideFragment)this.fragment);
         case 1 -> DownloadSlideFragment.showWaitingForClose((DownloadSlideFragment)this.fragment);
         case 2 -> UploadFileSlideFragment.showWaitingForClose((UploadFileSlideFragment)this.fragment);
         default -> UploadSlideFragment.runWaitingUpdate((UploadSlideFragment)this.fragment);
      }
   }
}
