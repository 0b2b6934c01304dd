/*
 * Each constant holds a fixed lowercase string returned by getValue, which differs from name()
 * only in case.
 */
package com.nhncorp.nstatlog.ace;

/**
 * Kind of an ace log; its value is sent as the "t" parameter of the request.
 */
public enum LogType {
	SITE("site"),
	EVENT("event"),
	NCLICK("nclick"),
	TIMING("timing"),
	CAMPAIGN("campaign"),
	EXCEPTION("exception"),
	ECOMMERCE("ecommerce");

	private final String value;

	LogType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
