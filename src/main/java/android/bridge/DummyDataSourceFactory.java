/*
 * Supplies a data source by returning DummyDataSource.a() on each createDataSource call, with no
 * state of its own.
 */
package android.bridge;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DummyDataSource;

public final class DummyDataSourceFactory implements com.google.android.exoplayer2.upstream.DataSource.Factory {
  @Override
  public final DataSource createDataSource() {
    return DummyDataSource.a();
  }
}
