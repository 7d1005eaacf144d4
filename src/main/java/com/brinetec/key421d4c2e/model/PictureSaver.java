package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.net.Uri;

/**
 * Keeps a picture taken with the camera in the app's folder.
 */
public class PictureSaver {

	/**
	 * Returns the path of the saved picture, or null on failure.
	 */
	public static String save(Context context, Uri uri) {
		return AppUtils.saveToAppFolder(context, uri, "picture", ".jpg");
	}
}
