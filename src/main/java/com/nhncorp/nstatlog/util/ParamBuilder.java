/*
 * Factory helpers that build HashMap parameter maps, either empty, from a single pair, or from
 * varargs of pair() elements.
 */
package com.nhncorp.nstatlog.util;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder {
	public static Map<String, Object> newParams() {
		return new HashMap<String, Object>();
	}

	public static Map<String, Object> newParams(String key, String value1) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(key, value1);

		return params;
	}

	/**
	 * Puts elements in argument order, so a duplicate key keeps its last value. Null values are
	 * kept in the map, and JdkHttpUrlConnector later skips them.
	 */
	public static Map<String, Object> newParams(ParamElement... params) {
		Map<String, Object> map = new HashMap<String, Object>();

		for (ParamElement element : params) {
			map.put(element.getKey(), element.getValue());
		}

		return map;
	}

	public static ParamElement pair(String key, Object value) {
		return new ParamElement(key, value);
	}

	public static class ParamElement {
		private String key;
		private Object value;

		/**
		 * Package-private, so code outside this package creates elements through pair().
		 */
		ParamElement(String key, Object value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public Object getValue() {
			return value;
		}
	}
}
