/*
 * Seeks the owner's player when the user drags the progress bar, treating progress as a percentage
 * of the duration.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.widget.SeekBar;

class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	final AudioControl owner;

	SeekBarListener(AudioControl owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Changes made by code, a missing player or hidden controls cause no seek.
		if (!fromUser || owner.player == null || !owner.showControls)
			return;
		int dur = owner.player.getDuration();
		// A duration of 0 or -1 skips seeking. Example: 200000 ms at progress 25 seeks to 50000
		// ms.
		if (dur != 0 && dur != -1) {
			owner.player.seekTo((dur * progress) / 100);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
