/*
 * Response wrapper exposing status, headers and body stream. closeConnection must be called to
 * release the connection.
 */
package com.nhncorp.nstatlog.httpclient;

import java.io.IOException;
import java.io.InputStream;

public interface HttpResponseEntity {
	void closeConnection();

	InputStream getBody() throws IOException;

	String getHeader(String headerName);

	int getStatusCode() throws IOException;
}
