/*
 * Captures a diagnostics callback, an int code and an argument so run() can forward them later to
 * ProfileInstaller's static a or b.
 */
package android.bridge;

import androidx.profileinstaller.ProfileInstaller;

/**
 * Runnable that forwards a diagnostics callback. Discriminated by opcode:
 *   0 -> ProfileInstaller.a(cb, code, data)
 *   1 -> ProfileInstaller.b(cb, code, data)
 */
public final class ProfileInstallerTask implements Runnable {

  /**
   * 0 selects a; every other value selects b, not just 1.
   */
  public final int opcode;
  public final ProfileInstaller.DiagnosticsCallback callback;
  public final Object argument;
  public final int code;

  public ProfileInstallerTask(ProfileInstaller.DiagnosticsCallback callback, int code, Object argument, int opcode) {
    this.opcode = opcode;
    this.callback = callback;
    this.code = code;
    // The constructor takes code before argument, and a and b receive them in the order callback,
    // code, argument.
    this.argument = argument;
  }

  @Override
  public void run() {
    switch (opcode) {
      case 0:
        ProfileInstaller.a(callback, code, argument);
        break;
      default:
        ProfileInstaller.b(callback, code, argument);
        break;
    }
  }
}
