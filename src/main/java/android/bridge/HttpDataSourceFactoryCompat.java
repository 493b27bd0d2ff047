package android.bridge;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

/** Creates a data source from an {@code HttpDataSource.Factory}. */
public final class HttpDataSourceFactoryCompat {

    /**
     * Returns whatever createDataSource_2 produces for this factory.
     */
    public static DataSource createDataSource(HttpDataSource.Factory factory) {
        return factory.createDataSource_2();
    }
}
