/*
 * Parses a Cookie-style header string to find one cookie's value.
 */
package com.nhncorp.nstatlog.util;

public abstract class CookieUtils {
	/**
	 * Splits on ';' plus optional whitespace and then on '='. For example, "a=1; b=2" with key "b"
	 * returns "2". A bare name such as "flag" returns "". Null or empty input, or a missing key,
	 * returns null.
	 */
	public static String findCookieValue(String cookies, String key) {
		if (cookies != null && cookies.length() > 0) {
			String[] cookieArray = cookies.split(";\\s*");
			for (int i = 0; i < cookieArray.length; i++) {
				String[] array = cookieArray[i].split("=");
				String propertyName = array[0];
				if (key.equals(propertyName)) {
					if (array.length >= 2) {
						return array[1];
					} else {
						return "";
					}
				}
			}
		}
		return null;
	}

}
