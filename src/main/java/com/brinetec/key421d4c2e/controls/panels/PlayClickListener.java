package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;

/**
 * Starts or pauses the audio of the control.
 */
class PlayClickListener implements View.OnClickListener {
	final AudioControl control;

	PlayClickListener(AudioControl audioControl) {
		control = audioControl;
	}

	@Override
	public void onClick(View v) {
		control.togglePlayback();
	}
}
