package com.brinetec.key421d4c2e.controls.panels;

/**
 * Plays the source URL as it is, on the main thread.
 */
class RawUrlRunnable implements Runnable {
	final AudioControl control;

	RawUrlRunnable(AudioControl audioControl) {
		control = audioControl;
	}

	@Override
	public void run() {
		control.mediaUrl = control.sourceUrl;
		new PlaylistRunnable(control).run();
	}
}
