/*
 * Static UTF-8 encoding helper, declared abstract so it is not instantiated directly.
 */
package com.nhncorp.nstatlog.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class EncodeUtils {
	private static final String UTF_8 = "UTF-8";

	/**
	 * Form-encodes the value as UTF-8 (a space becomes '+').
	 */
	public static String encodeUtf8(String value) {
		try {
			return URLEncoder.encode(value, UTF_8);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this exception stands in for a checked
			// case that is not expected to occur.
			throw new IllegalStateException(e);
		}
	}
}
