/*
 * Wraps an HttpURLConnection behind HttpResponseEntity, each method delegating to one connection
 * call. Callers read the status or body and then call closeConnection, which disconnects.
 */
package com.nhncorp.nstatlog.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Response of one HttpURLConnection; the request goes out when the status or body is first read.
 */
public class JdkUrlConnectionResponseEntity implements HttpResponseEntity {
	private final HttpURLConnection connection;

	public JdkUrlConnectionResponseEntity(HttpURLConnection connection) {
		this.connection = connection;
	}

	@Override
	public void closeConnection() {
		connection.disconnect();
	}

	@Override
	public InputStream getBody() throws IOException {
		// For error statuses HttpURLConnection throws IOException here, and the error body is not
		// exposed through this class.
		return connection.getInputStream();
	}

	@Override
	public String getHeader(String headerName) {
		return connection.getHeaderField(headerName);
	}

	@Override
	public int getStatusCode() throws IOException {
		return connection.getResponseCode();
	}
}
