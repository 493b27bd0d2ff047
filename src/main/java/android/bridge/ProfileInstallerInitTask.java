/*
 * Holds a Context so that, when run, it passes the context to ProfileInstallerInitializer's static
 * c for opcode 0 or static b for any other opcode.
 */
package android.bridge;

import android.content.Context;

import androidx.profileinstaller.ProfileInstallerInitializer;

/**
 * Runnable that calls ProfileInstallerInitializer static methods.
 * Discriminated by opcode: 0 -> c(context), 1 -> b(context).
 */
public final class ProfileInstallerInitTask implements Runnable {

  /**
   * Any value but 0 selects b.
   */
  public final int opcode;
  public final Context context;

  public ProfileInstallerInitTask(Context context, int opcode) {
    this.opcode = opcode;
    this.context = context;
  }

  @Override
  public void run() {
    switch (opcode) {
      case 0:
        ProfileInstallerInitializer.c(context);
        break;
      default:
        ProfileInstallerInitializer.b(context);
        break;
    }
  }
}
