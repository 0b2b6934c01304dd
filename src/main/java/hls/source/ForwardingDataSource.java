/*
 * Base DataSource that forwards each call to one upstream source, so subclasses override only the
 * calls they change and inherit the rest. SingleFactory wraps the source from one base factory
 * through wrap; MultiFactory creates one source per factory and merges them through combine.
 */
package hls.source;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForwardingDataSource implements DataSource {

    protected final DataSource upstream;

    public ForwardingDataSource(DataSource upstream) {
        this.upstream = upstream;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return upstream.open(dataSpec);
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }

    @Nullable
    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return upstream.read(buffer, offset, readLength);
    }

    public static abstract class MultiFactory implements DataSource.Factory {

        private final List<DataSource.Factory> factories;

        public MultiFactory(List<DataSource.Factory> factories){
            this.factories = factories;
        }

        /**
         * Final so subclasses only decide how to combine; a null factory list yields null instead
         * of a source.
         */
        @Override
        public final DataSource createDataSource() {
            if(factories == null){
                return null;
            }else{
                // Sources are created in factory order and kept even when a factory returns null,
                // so combine gets one entry per factory, possibly null.
                List<DataSource> upstreamList = new ArrayList<DataSource>();
                for (DataSource.Factory factory : factories) {
                    upstreamList.add(factory.createDataSource());
                }
                return combine(upstreamList);
            }
        }

        protected abstract DataSource combine(@org.jetbrains.annotations.NotNull List<DataSource> upstreamList);
    }

    public static abstract class SingleFactory implements DataSource.Factory {

        private final DataSource.Factory factory;

        public SingleFactory(DataSource.Factory factory){
            this.factory = factory;
        }

        @Override
        public final DataSource createDataSource() {
            // Yields null when there is no base factory or it creates no source, so wrap is only
            // given a non-null upstream.
            if(this.factory == null){
                return null;
            }else{
                DataSource upstream = this.factory.createDataSource();
                if(upstream == null){
                    return null;
                }else{
                    return wrap(upstream);
                }
            }
        }

        /**
         * Called once per createDataSource with a fresh upstream; returns the decorator around it.
         */
        protected abstract DataSource wrap(DataSource upstream);
    }
}
