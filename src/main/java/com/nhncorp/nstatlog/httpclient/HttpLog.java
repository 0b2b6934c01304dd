/*
 * Debug logging helpers for HTTP requests and responses. Both methods log nothing unless DEBUG is
 * loggable for the given tag.
 */
package com.nhncorp.nstatlog.httpclient;

import android.util.Log;

import java.net.HttpURLConnection;
import java.util.Map;

public class HttpLog {
	public static void logRequest(String tag, String url, Map<String, Object> params) {
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, String.format("Request : url='%s', headers=%s ", url, params));
		}
	}

	public static void logResponse(String tag, String url, int statusCode) {
		if (Log.isLoggable(tag, Log.DEBUG)) {
			String message = String.format("Response : url='%s', statusCode=%d", url, statusCode);

			// A non-200 status is raised to warning level, still only under the DEBUG check. For
			// example, a 404 logs via Log.w, and a 200 logs via Log.d.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				Log.w(tag, message);
			} else {
				Log.d(tag, message);
			}
		}
	}
}
