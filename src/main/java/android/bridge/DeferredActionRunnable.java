package android.bridge;

import com.jaldenia.fleet.Activity.MainPagerActivity;
import com.jaldenia.fleet.Fragments.TestFragment;

// Runs a deferred static action of MainPagerActivity or TestFragment, chosen by action.
public final class DeferredActionRunnable implements Runnable {
  public final int action;

  public DeferredActionRunnable(int action) {
    this.action = action;
  }

  @Override
  public void run() {
    // Action 0 runs MainPagerActivity's action; every other value runs TestFragment's. Neither
    // needs an instance.
    switch (action) {
      case 0: MainPagerActivity.runDeferredAction(); break;
      default: TestFragment.runDeferredAction(); break;
    }
  }
}
