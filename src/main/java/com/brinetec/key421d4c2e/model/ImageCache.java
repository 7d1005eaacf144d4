package com.brinetec.key421d4c2e.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the bitmaps read from the app's files, so that each file is decoded once; the least
 * recently used ones are dropped beyond MAX_ENTRIES.
 */
public class ImageCache {

	private static final int MAX_ENTRIES = 32;

	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private final List<CacheEntry> entries = new ArrayList<CacheEntry>();

	public Bitmap loadBitmap(String path) {
		return load(path, path, 0, 0);
	}

	/**
	 * The bitmap of the file scaled to fit width x height, keeping its proportions.
	 */
	public Bitmap loadScaledBitmap(String path, int width, int height) {
		return load(path + "@" + width + "x" + height, path, width, height);
	}

	private synchronized Bitmap load(String key, String path, int width, int height) {
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null)
				return null;
			if (width > 0 && height > 0) {
				float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
						Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			}
			bitmaps.put(key, bitmap);
		}
		touch(key);
		return bitmap;
	}

	private void touch(String key) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).key.equals(key)) {
				entries.remove(i);
				break;
			}
		}
		CacheEntry entry = new CacheEntry();
		entry.key = key;
		entry.timestamp = System.currentTimeMillis();
		entries.add(entry);
		while (entries.size() > MAX_ENTRIES)
			bitmaps.remove(entries.remove(0).key);
	}
}
