package com.brinetec.key421d4c2e.model;

import android.content.Context;

/**
 * Ad settings of the application. Stand-in: ads are off, so no ad unit is named.
 */
public class AdSettings {
	public static boolean isEnabled(Context context) {
		return false;
	}

	public static String getUnitId(Context context) {
		return "";
	}
}
