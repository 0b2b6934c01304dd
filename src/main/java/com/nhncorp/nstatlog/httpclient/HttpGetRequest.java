/*
 * Runnable that sends a single GET with headers through the given connector, reads only the status
 * code for logging, and then closes the connection. Because any exception is caught and logged as
 * a warning, run() never propagates failures to an executor or thread.
 */
package com.nhncorp.nstatlog.httpclient;

import android.util.Log;

import java.util.Map;

public class HttpGetRequest implements Runnable {
	private static final String DEFAULT_TAG = "HttpGetRequest";
	private final String url;
	private final Map<String, Object> headers;
	private final HttpConnector httpConnector;
	private final String tag;

	public HttpGetRequest(String url, Map<String, Object> headers, HttpConnector httpConnector) {
		this(url, headers, httpConnector, DEFAULT_TAG);
	}

	public HttpGetRequest(String url, Map<String, Object> headers, HttpConnector httpConnector, String tag) {
		this.url = url;
		this.headers = headers;
		this.httpConnector = httpConnector;
		this.tag = tag;
	}

	@Override
	public void run() {
		// Declared outside the try block so that finally can close it. It stays null if
		// getWithHeaders throws, and in that case there is nothing to close.
		HttpResponseEntity response = null;

		try {
			HttpLog.logRequest(tag, url, headers);

			response = httpConnector.getWithHeaders(url, headers);

			int statusCode = response.getStatusCode();
			HttpLog.logResponse(tag, url, statusCode);
		} catch (Exception e) {
			Log.w(tag, "Fail to send request : " + e.getMessage(), e);
		} finally {
			// Runs on both success and failure once a response exists, so the connection is
			// released even if reading the status code throws.
			if (response != null) {
				response.closeConnection();
			}
		}
	}
}
