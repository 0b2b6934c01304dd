/*
 * Builds HttpConnector instances backed by JdkHttpUrlConnector, either with fixed 10-second
 * connect and read timeouts or with values taken from a caller's ConnectionOptions.
 */
package com.nhncorp.nstatlog.httpclient;

public class AndroidConnectorFactory {
	private static final String TAG = "AndroidConnectorFactory";
	public static final int DEFAULT_READ_TIMEOUT_MILLISEC = 10000;
	public static final int DEFAULT_CONNECT_TIMEOUT_MILLISEC = 10000;

	public static HttpConnector create() {
		return create(new ConnectionOptions()
						.withConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLISEC)
						.withReadTimeout(DEFAULT_READ_TIMEOUT_MILLISEC));
	}

	/**
	 * Passes all four option values to the connector. A true keep-alive-off flag makes the
	 * connector's constructor set a process-wide system property.
	 */
	public static HttpConnector create(ConnectionOptions options) {
		return new JdkHttpUrlConnector(
						options.getConnectTimeout(),
						options.getReadTimeout(),
						options.withIsForceKeepAliveOff(),
						options.isForceChunkStreamMode());
	}
}
