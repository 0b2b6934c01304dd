/*
 * Keeps registered activities in a map keyed by ids from ByappsFunLib.getTimeStampId. Callers can
 * then drop one by its id or finish every activity still registered.
 */
package com.brimevel.byapps;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public class ActivityTracker {
	HashMap<Integer,Activity> activities;
	String TAG = "*>FunActivityList";
	public ActivityTracker() {
		activities = new HashMap<>();
	}

	public int register(Activity act) {
		int num = ByappsFunLib.getTimeStampId();
		Log.d(TAG,"no:"+num);
		activities.put(num,act);
		return num;
	}
	
	public void unregister(int num) {
		if(activities.containsKey(num)) activities.remove(num);
	}
	
	public void finishAll() {
		if(activities.size() > 0) {
			for(int key : activities.keySet()) {
				// Each activity is finished but stays in the map until its own unregister call.
				activities.get(key).finish();
			}
		}
	}
}
