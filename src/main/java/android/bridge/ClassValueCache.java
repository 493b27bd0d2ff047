package android.bridge;

/**
 * Looks up a value in a {@link ClassValue}, discarding the result.
 */
public final class ClassValueCache {

    public static void getClassValue(ClassValue cv, Class<?> type) {
        // The value for the class is computed and cached on the first get. The result is discarded
        // here, so only that caching takes effect.
        cv.get(type);
    }
}
