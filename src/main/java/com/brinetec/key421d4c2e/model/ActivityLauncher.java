package com.brinetec.key421d4c2e.model;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands the action that opens a screen on to the screen's activity.
 */
public class ActivityLauncher {

	public static void putActionExtras(Activity activity, Intent intent, ActionParams action) {
		if (action != null)
			intent.putExtra("action", action.toString());
	}
}
