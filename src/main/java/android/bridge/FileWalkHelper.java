/*
 * Wraps Files.walkFileTree with explicit options and depth, and builds the exception used to
 * refuse copying a directory into its own subdirectory.
 */
package android.bridge;

import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

public final class FileWalkHelper {
  public static void walkFileTree(Path start, Set options, int maxDepth, FileVisitor visitor) throws IOException {
    Files.walkFileTree(start,options,maxDepth,visitor);
  }
  /**
   * The exception is returned, not thrown, so the caller must throw it; source becomes the file
   * and target the other file.
   */
  public static FileSystemException createSubdirectoryCopyException(String source, String target) {
    return new FileSystemException(source, target, "Recursively copying a directory into its subdirectory is prohibited.");
  }
}
