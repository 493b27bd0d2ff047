/*
 * A final class with no fields or methods; it holds nothing.
 */
package android.bridge;

public final class EmptyHolder {
}
