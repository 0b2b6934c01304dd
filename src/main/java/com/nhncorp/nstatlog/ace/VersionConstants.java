/*
 * Holds the client version string as a compile-time constant.
 */
package com.nhncorp.nstatlog.ace;

public final class VersionConstants {
	public static final String ACE_CLIENT_VERSION = "2.4.11-SNAPSHOT";
}
