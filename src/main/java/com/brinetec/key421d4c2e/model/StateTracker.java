package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.util.Log;

/**
 * Keeps track of the states the user browses.
 */
public class StateTracker {

	public static void track(Context context, String stateId) {
		Log.v("AppForge", "Browsing state " + stateId);
	}
}
