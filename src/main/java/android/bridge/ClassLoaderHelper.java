/*
 * Builds a delegate-last class loader over the given path, with the shared loader as its parent;
 * prepareClassLoader has an empty body.
 */
package android.bridge;

import dalvik.system.DelegateLastClassLoader;

public final class ClassLoaderHelper {
  public static void prepareClassLoader() {
  }
  public static DelegateLastClassLoader createDelegateLastClassLoader(String path, ClassLoader sharedLoader) {
    return new DelegateLastClassLoader(path, sharedLoader);
  }
}
