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
	 * Offers the apps that send text: the subject, and the text and the url as the message.
	 */
	public static void share(Activity activity, String subject, String text, String url) {
		String message = text == null ? "" : text;
		if (url != null && !url.equals(""))
			message = message.equals("") ? url : message + " " + url;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
