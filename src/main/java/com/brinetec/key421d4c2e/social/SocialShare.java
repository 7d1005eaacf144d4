package com.brinetec.key421d4c2e.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Shares (or likes) a text and a link through the apps of the device that can send text.
 */
public class SocialShare {

	public static void init(Context context) {
		Log.v("AppForge", "Social sharing ready");
	}

	/**
	 * Offers the apps that send text: the state's text as subject, the action's text and the url
	 * as the message.
	 */
	public static void share(Activity activity, String stateId, String action, String url) {
		String text = action == null ? "" : action;
		if (url != null && !url.equals(""))
			text = text.equals("") ? url : text + " " + url;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, stateId);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
