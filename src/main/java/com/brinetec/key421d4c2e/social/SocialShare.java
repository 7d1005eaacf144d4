package com.brinetec.key421d4c2e.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Shares (or likes) a link through the apps of the device that can send text.
 */
public class SocialShare {

	public static void init(Context context) {
		Log.v("AppForge", "Social sharing ready");
	}

	public static void share(Activity activity, String stateId, String action, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
