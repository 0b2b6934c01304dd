/*
 * Chainable settings for building a connector: two timeouts in milliseconds and two boolean flags.
 * AndroidConnectorFactory reads them through the getters. Timeouts left unset stay 0, which
 * HttpURLConnection treats as no timeout.
 */
package com.nhncorp.nstatlog.httpclient;

public class ConnectionOptions {
	private int connectTimeout;
	private int readTimeout;
	private boolean forceChunkStreamMode;
	private boolean forceKeepAliveOff;

	/**
	 * When true, the connector switches each connection to chunked streaming with the system
	 * default chunk size.
	 */
	public ConnectionOptions forceChunkStreamMode(boolean isSet) {
		this.forceChunkStreamMode = isSet;
		return this;
	}

	public ConnectionOptions forceKeepAliveOff(boolean isOff) {
		this.forceKeepAliveOff = isOff;
		return this;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public boolean isForceChunkStreamMode() {
		return forceChunkStreamMode;
	}

	@Override
	public String toString() {
		return "ConnectionOptions [connectTimeout=" + connectTimeout + ", readTimeout=" + readTimeout
				+ ", forceChunkStreamMode=" + forceChunkStreamMode + ", forceKeepAliveOff=" + forceKeepAliveOff + "]";
	}

	public ConnectionOptions withConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}

	/**
	 * Despite its name, this only returns the keep-alive-off flag and changes nothing.
	 */
	public boolean withIsForceKeepAliveOff() {
		return forceKeepAliveOff;
	}

	public ConnectionOptions withReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}
}
