/*
 * HttpConnector on HttpURLConnection. get, getWithHeaders and post each open a connection, apply
 * the stored timeouts and the optional chunked mode, and wrap the connection in a
 * JdkUrlConnectionResponseEntity. post also writes a URL-encoded form body before returning. Both
 * get variants finish through the private get(HttpURLConnection), which sets GET and enables
 * redirects.
 */
package com.nhncorp.nstatlog.httpclient;

import com.nhncorp.nstatlog.util.EncodeUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

public class JdkHttpUrlConnector implements HttpConnector {
	private static final int DEFAULT_CHUNK_SIZE = 0;

	private int connectTimeout;
	private int readTimeout;
	private int chunkSize = DEFAULT_CHUNK_SIZE; // 0 is system default
	private boolean forceChunkStreamMode;

	public JdkHttpUrlConnector(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	/**
	 * Unlike the two-argument constructor, this one can enable chunked streaming and turn
	 * keep-alive off.
	 */
	public JdkHttpUrlConnector(int connectTimeout, int readTimeout, boolean forceKeepAliveOff, boolean chunkStreamMode) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.forceChunkStreamMode = chunkStreamMode;
		// http.keepAlive is a JVM-wide property, so setting it affects every later
		// HttpURLConnection in the process, not just this connector's connections.
		if (forceKeepAliveOff) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Writes the whole array and then always closes the stream, even if the write fails. An
	 * IOException from close is discarded, but one from write still propagates.
	 */
	public static void copy(byte[] b, OutputStream os) throws IOException {
		try {
			os.write(b);
		} finally {
			try {
				os.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Builds a form body from non-null entries in map iteration order, which is unspecified for a
	 * HashMap. For example, {a=1, b=null} yields "a=1&", with a trailing separator.
	 */
	private String encodeString(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder(256);

		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}

			String key = EncodeUtils.encodeUtf8(entry.getKey());
			String sValue = EncodeUtils.encodeUtf8(value.toString());
			sb.append(key).append("=").append(sValue).append("&");
		}

		return sb.toString();
	}

	private void setChunkedStreamMode(HttpURLConnection connection) {
		if (forceChunkStreamMode) {
			connection.setChunkedStreamingMode(chunkSize);
		}
	}

	@Override
	public HttpResponseEntity get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		return get(connection);
	}

	@Override
	public HttpResponseEntity getWithHeaders(String url, Map<String, Object> headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

		// The headers map must be non-null. Entries with null values are skipped, and the
		// remaining values are sent as their toString().
		for (Map.Entry<String, Object> entry : headers.entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			connection.setRequestProperty(entry.getKey(), value.toString());
		}

		return get(connection);
	}

	@Override
	public HttpResponseEntity post(String url, Map<String, Object> params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Must be set before getOutputStream is called, or the body cannot be written.
		connection.setDoOutput(true);

		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setConnectTimeout(this.connectTimeout);
		connection.setReadTimeout(this.readTimeout);
		connection.setInstanceFollowRedirects(false);  // redirection 방지
		setChunkedStreamMode(connection);

		// With null params no body is written. The response entity is still returned over the
		// unsent connection.
		if (params != null) {
			String paramString = encodeString(params);
			copy(paramString.getBytes(), connection.getOutputStream());
		}

		return new JdkUrlConnectionResponseEntity(connection);
	}

	/**
	 * GET follows redirects, whereas post disables them.
	 */
	private HttpResponseEntity get(HttpURLConnection connection) throws ProtocolException {
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(this.connectTimeout);
		connection.setReadTimeout(this.readTimeout);
		connection.setInstanceFollowRedirects(true);
		setChunkedStreamMode(connection);

		return new JdkUrlConnectionResponseEntity(connection);
	}
}
