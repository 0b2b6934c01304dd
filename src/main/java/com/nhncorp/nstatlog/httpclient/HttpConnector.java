/*
 * HTTP client abstraction with GET, GET with request headers, and form POST. Each call returns a
 * response entity that the caller must close.
 */
package com.nhncorp.nstatlog.httpclient;

import java.io.IOException;
import java.util.Map;

public interface HttpConnector {
	HttpResponseEntity get(String url) throws IOException;

	HttpResponseEntity getWithHeaders(String url, Map<String, Object> headers) throws IOException;

	HttpResponseEntity post(String url, Map<String, Object> params) throws IOException;
}
