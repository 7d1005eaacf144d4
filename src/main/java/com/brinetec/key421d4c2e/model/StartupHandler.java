package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.util.Log;

/**
 * Runs what the application does once, when it starts and may run.
 */
public class StartupHandler {

	public static void onAppStart(Activity activity) {
		Log.v("AppForge", "Application started");
	}
}
