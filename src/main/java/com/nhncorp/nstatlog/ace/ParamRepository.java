/*
 * Contract for persisting and reading back a single long time value.
 */
package com.nhncorp.nstatlog.ace;

public interface ParamRepository {
	long loadTime();

	void saveTime(long currentTime);
}
