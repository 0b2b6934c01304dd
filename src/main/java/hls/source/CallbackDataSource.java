/*
 * Wraps an upstream DataSource and reports each open, successful open, open failure, read and
 * close to an optional Listener, while passing every call through unchanged. Factory wraps each
 * source its base factory creates with the same listener.
 */
package hls.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CallbackDataSource extends ForwardingDataSource {

	private final Listener listener;

	public CallbackDataSource(DataSource upstream, Listener listener) {
		super(upstream);
		this.listener = listener;
	}

	@Override
	public long open(DataSpec dataSpec) throws IOException {

		if(listener != null) {
			listener.onOpen(dataSpec);
		}

		// An IOException from the upstream open is reported through onError and then rethrown, so
		// callers still see the failure.
		try {
			long l = super.open(dataSpec);

			if(listener != null) {
				listener.onOpenSuccess(dataSpec, l, getResponseHeaders());
			}
			return l;
		} catch (IOException e) {
			if(listener != null){
				listener.onError(e);
			}
			throw e;
		}
	}

	@Override
	public void close() throws IOException {
		// The URI is read before closing because a DataSource reports it only while open; the
		// listener receives it once the close has completed.
		Uri uri = getUri();
		super.close();
		if(listener != null){
			listener.onClose(uri);
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int readLength) throws IOException {
		// Read failures propagate without onError; nRead may be the end-of-input result (-1) and
		// reaches onRead as is.
		int nRead = super.read(buffer, offset, readLength);
		if(listener != null){
			listener.onRead(buffer, offset, readLength, nRead);
		}
		return nRead;
	}

	public static class Factory extends ForwardingDataSource.SingleFactory {

		private final Listener listener;

		public Factory(DataSource.Factory factory, Listener listener) {
			super(factory);
			this.listener = listener;
		}

		@Override
		protected DataSource wrap(DataSource upstream) {
			return new CallbackDataSource(upstream, listener);
		}
	}

	public interface Listener {
		void onOpen(DataSpec dataSpec);
		void onOpenSuccess(DataSpec dataSpec, long contentLength, Map<String, List<String>> headers);
		void onError(IOException ioe);
		void onRead(byte[] buffer, int offset, int readLength, int nRead);
		void onClose(Uri uri);
	}
}
