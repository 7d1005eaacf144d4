package com.brinetec.key421d4c2e.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * Plays the sounds of the app's files, one at a time, and keeps the voice recordings.
 */
public class SoundPlayer {

	private static MediaPlayer player = null;

	public static void play(String path) {
		stop();
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.e("AppForge", "Cannot play sound " + path + ": " + e);
			stop();
		}
	}

	public static void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Copies the recording into the app's folder and returns its path, or null on failure.
	 */
	public static String saveRecording(Context context, String uri) {
		return AppUtils.saveToAppFolder(context, uri == null ? null : Uri.parse(uri), "recording", ".3gp");
	}
}
