/*
 * Stores one long time value in a private SharedPreferences file. loadTime reads it back, and
 * saveTime writes it and logs the value when debug logging is on.
 */
package com.nhncorp.nstatlog.ace;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPrefParamRepository implements ParamRepository {
	public static final String SHARED_PREF_NAME = "ace-param-repo";
	private static final String TAG = "aceClient";
	private static final String START_TIME_KEY = "time";
	private SharedPreferences pref;

	public SharedPrefParamRepository(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, so only the calling app can read this preferences file.
		this.pref = context.getSharedPreferences(SHARED_PREF_NAME, 0);
	}

	@Override
	public long loadTime() {
		// Returns -1 when no time has been saved yet, so callers can tell a missing value from a
		// real one.
		return pref.getLong(START_TIME_KEY, -1);
	}

	@Override
	public void saveTime(long currentTime) {
		// commit() writes synchronously, so the value is on disk before the debug log line runs.
		pref.edit().putLong(START_TIME_KEY, currentTime).commit();

		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "startTime saved in SharedPreferences: " + currentTime);
		}
	}
}
