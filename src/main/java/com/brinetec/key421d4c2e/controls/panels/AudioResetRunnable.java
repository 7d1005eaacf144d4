/*
 * Puts the audio control's UI back to idle, showing the play icon and hiding the loading bar;
 * because it touches views, it must run on the UI thread.
 */
package com.brinetec.key421d4c2e.controls.panels;

import com.brinetec.key421d4c2e.R;

class AudioResetRunnable
	implements Runnable
{
	final AudioControl control;

	AudioResetRunnable(AudioControl audiocontrol)
	{
		control = audiocontrol;
	}

	@Override
	public void run()
	{
		control.playButton.setImageResource(R.drawable.play256);
		control.loadingBar.setVisibility(4);
	}
}
