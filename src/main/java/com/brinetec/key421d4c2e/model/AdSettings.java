package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.R;

/**
 * Ad settings of the application, read from its settings (resources): ads are on when an ad unit
 * is named.
 */
public class AdSettings {
	public static boolean isEnabled(Context context) {
		return !getUnitId(context).equals("");
	}

	public static String getUnitId(Context context) {
		return context.getString(R.string.ad_unit_id);
	}
}
