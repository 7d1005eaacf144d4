package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.util.Log;

/**
 * Downloads a file the user asked for.
 */
public class FileDownloader {

	public static void download(Context context, String url, boolean state) {
		Log.v("AppForge", "Download of " + url);
	}
}
