package com.brinetec.key421d4c2e.controls.panels;

import android.util.Log;
import android.view.View;

/**
 * Plays the media URL of the control (e.g. the one read from its playlist), on the main thread;
 * when the player refuses it, the next way to play is tried.
 */
class PlaylistRunnable implements Runnable {
	final AudioControl control;

	PlaylistRunnable(AudioControl audioControl) {
		control = audioControl;
	}

	@Override
	public void run() {
		if (control.released || control.player == null)
			return;
		try {
			control.player.reset();
			control.player.setDataSource(control.mediaUrl);
			control.loadingBar.setVisibility(View.VISIBLE);
			control.player.prepareAsync();
		} catch (Exception e) {
			Log.e("AppForge", "Audio cannot play " + control.mediaUrl + ": " + e);
			control.startLoading();
		}
	}
}
