package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * Reads the pictures the user picks and scales them down for display.
 */
public class ImageFileResolver {

	/**
	 * The picture at the URI, scaled to at most maxSize pixels on its longer side, or null.
	 */
	public static BitmapDrawable loadScaled(Context context, Uri uri, int maxSize) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return scaleBitmap(context, bitmap, maxSize);
		} catch (Exception e) {
			Log.e("AppForge", "Cannot read picture " + uri + ": " + e);
			return null;
		}
	}

	/**
	 * The bitmap scaled to at most maxSize pixels on its longer side, or null.
	 */
	public static BitmapDrawable scaleBitmap(Context context, Bitmap bitmap, int maxSize) {
		if (bitmap == null)
			return null;
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer > maxSize) {
			float scale = (float) maxSize / longer;
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Bitmap toBitmap(BitmapDrawable drawable) {
		return drawable == null ? null : drawable.getBitmap();
	}
}
