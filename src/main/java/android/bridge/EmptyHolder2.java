package android.bridge;

/**
 * Empty placeholder class.
 */
public final class EmptyHolder2 {
}
