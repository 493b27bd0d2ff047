package android.bridge;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

public final class DataSourceHelper {
  public static Map getResponseHeaders(DataSource dataSource) {
    // Returns an immutable empty map for any data source without reading it.
    return Collections.emptyMap();
  }
}
