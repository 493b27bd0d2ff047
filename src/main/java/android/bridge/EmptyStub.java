package android.bridge;

/**
 * Empty placeholder class.
 */
public final class EmptyStub {
}
