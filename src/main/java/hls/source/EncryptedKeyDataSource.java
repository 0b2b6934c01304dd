/*
 * For requests whose URI passes the filter, derives a key string from the URI, offers it to the
 * interceptors in order, and serves the first non-null answer from an in-memory
 * ByteArrayDataSource with synthesized headers. Any other request, or one where no interceptor
 * answers or generation throws, goes to the upstream source. open chooses the source, and read,
 * getUri and close follow that choice through playlistSource. Factory builds one such source per
 * upstream, sharing filter, generator and interceptors.
 */
package hls.source;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * DataSource that serves content produced by the interceptors in place of
 * accepted URIs, and falls back to the upstream source otherwise.
 */
public class EncryptedKeyDataSource extends ForwardingDataSource {

	@Nullable
	private final UriFilter<Uri> uriFilter;

	@Nullable
	private final List<Interceptor<String>> interceptors;

	@Nullable
	private final KeyGenerator<Uri, String> keyGenerator;

	@Nullable
	private Map<String, List<String>> responseHeaders;

	@Nullable
	private ByteArrayDataSource playlistSource;

	@Nullable
	private Uri openedUri;

	public EncryptedKeyDataSource(DataSource upstream, @Nullable UriFilter<Uri> uriFilter, @Nullable KeyGenerator<Uri, String> keyGenerator, @Nullable List<Interceptor<String>> interceptors) {
		super(upstream);
		this.keyGenerator = keyGenerator;
		this.uriFilter = uriFilter;
		this.interceptors = interceptors;
	}

	/**
	 * Interception needs a non-empty interceptor list and a key generator; lacking either, every
	 * request goes upstream.
	 */
	private boolean hasInterceptors(){
		return interceptors != null && !interceptors.isEmpty() && keyGenerator != null;
	}

	/**
	 * Returns the first non-null interceptor result, and later interceptors are not asked; if all
	 * return null, or there are none, the result is null.
	 */
	private String applyInterceptors(String key){
		if(interceptors == null){
			return null;
		}
		String buffer = null;
		if(hasInterceptors()) {
			for (Interceptor<String> interceptor : interceptors) {
				if(null != (buffer = interceptor.apply(key))) {
					return buffer;
				}
			}
		}
		return buffer;
	}

	/**
	 * A null filter rejects every URI.
	 */
	private boolean acceptsUri(Uri uri) {
		if(uri == null || uriFilter == null){
			return false;
		}
		return uriFilter.accept(uri);
	}

	private ByteArrayDataSource createPlaylistSource(Uri uri){
		if(uri == null || keyGenerator == null) {
			return null;
		}
		// Any exception from generation or the interceptors is swallowed and yields null, which
		// makes open fall back to upstream.
		try {
			String originalKey = keyGenerator.generate(uri);
			String replacedKey = applyInterceptors(originalKey);
			if(replacedKey == null){
				return null;
			} else {
				// Content-Length counts UTF-8 bytes, not characters: a reply of "é1" gives 3.
				byte[] bytes = replacedKey.getBytes(StandardCharsets.UTF_8);

				if(responseHeaders == null) {
					Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
					headers.put(
							"Content-Length",
							new ArrayList<String>() {{
								add(Integer.toString(bytes.length));
							}});

					// Content-Type is added only when the encoded path ends in m3u8 in any letter
					// case, e.g. /live/Index.M3U8.
					if(uri.getEncodedPath() != null && uri.getEncodedPath().toLowerCase().endsWith("m3u8")) {
						headers.put("Content-Type", new ArrayList<String>() {{
							add("application/x-mpegURL");
						}});
					}
					// The case-insensitive, read-only map lets callers look up "content-length" as
					// well as "Content-Length".
					responseHeaders = Collections.unmodifiableMap(headers);
				}

				return new ByteArrayDataSource(bytes);
			}
		}catch (Exception ignored){
			return null;
		}
	}

	private void resetState(){
		this.openedUri = null;
		this.responseHeaders = null;
	}

	private boolean shouldIntercept(Uri uri){
		return acceptsUri(uri) && hasInterceptors();
	}

	@Override
	public long open(DataSpec dataSpec) throws IOException {
		// Headers and the opened URI from the previous request are cleared first, so a request
		// served upstream does not report synthesized headers.
		resetState();
		Uri uri = dataSpec.uri;
		if(shouldIntercept(uri)) {
			playlistSource = createPlaylistSource(uri);
			if(playlistSource != null) {
				this.openedUri = dataSpec.uri;
				return playlistSource.open(dataSpec);
			}
		}
		return super.open(dataSpec);
	}

	@Override
	public Map<String, List<String>> getResponseHeaders() {
		// Returns the synthesized headers when open built them, otherwise the upstream headers.
		return responseHeaders != null ? responseHeaders : super.getResponseHeaders();
	}

	@Override
	public void close() throws IOException {
		// State is cleared first; dropping the in-memory source afterwards makes the next read go
		// upstream.
		resetState();
		// Close the replacement source if one is open, otherwise the upstream.
		if(playlistSource != null) {
			playlistSource.close();
			playlistSource = null;
		}else{
			super.close();
		}
	}

	@Nullable
	@Override
	public Uri getUri() {
		return shouldIntercept(openedUri) && playlistSource != null ? playlistSource.getUri() : super.getUri();
	}

	@Override
	public int read(byte[] buffer, int offset, int readLength) throws IOException {
		// Reads go to the in-memory source while one is held from open, otherwise upstream.
		return playlistSource != null ? playlistSource.read(buffer, offset, readLength) : super.read(buffer, offset, readLength);
	}

	public static final class Factory extends ForwardingDataSource.SingleFactory {

		private final UriFilter<Uri> uriFilter;
		private final KeyGenerator<Uri, String> keyGenerator;
		private final List<Interceptor<String>> interceptors;

		/**
		 * Arrays.asList gives a fixed-size list backed by the varargs array.
		 */
		public Factory(DataSource.Factory factory, KeyGenerator<Uri, String> keyGenerator, Interceptor<String>... interceptors) {
			this(factory, keyGenerator, Arrays.asList(interceptors));
		}

		@Override
		protected DataSource wrap(DataSource upstream) {
			// Every source from this factory shares the same filter, generator and interceptor
			// list.
			return new EncryptedKeyDataSource(upstream, uriFilter, keyGenerator, interceptors);
		}

		public Factory(DataSource.Factory factory, KeyGenerator<Uri, String> keyGenerator, List<Interceptor<String>> interceptors) {
			// Passes a null filter, so sources built through this constructor never intercept.
			this(factory, null, keyGenerator, interceptors);
		}

		public Factory(DataSource.Factory factory, UriFilter<Uri> uriFilter, KeyGenerator<Uri, String> keyGenerator, Interceptor<String>... interceptors) {
			this(factory, uriFilter, keyGenerator, Arrays.asList(interceptors));
		}

		/**
		 * factory : base Factory
		 * uriFilter : intercept target filter
		 * keyGenerator : maps a URI to the key handed to the interceptors
		 * interceptors : Interceptors
		 */
		public Factory(DataSource.Factory factory, UriFilter<Uri> uriFilter, KeyGenerator<Uri, String> keyGenerator, List<Interceptor<String>> interceptors) {
			super(factory);
			this.uriFilter = uriFilter;
			this.keyGenerator = keyGenerator;
			this.interceptors = interceptors;
		}
	}
}
