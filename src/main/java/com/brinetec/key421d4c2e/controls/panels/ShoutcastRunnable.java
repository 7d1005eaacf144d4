package com.brinetec.key421d4c2e.controls.panels;

/**
 * Plays the shoutcast form of the source URL, on the main thread.
 */
class ShoutcastRunnable implements Runnable {
	final AudioControl control;
	final String url;

	ShoutcastRunnable(AudioControl audioControl, String shoutcastUrl) {
		control = audioControl;
		url = shoutcastUrl;
	}

	@Override
	public void run() {
		control.mediaUrl = url;
		new PlaylistRunnable(control).run();
	}
}
