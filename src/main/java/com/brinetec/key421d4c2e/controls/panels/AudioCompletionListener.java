/*
 * When playback ends, releases and nulls the AudioControl's shared player, clears its ready flag,
 * cancels any poll task and calls setupPlayer for a fresh player, then shows the play icon again.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.media.MediaPlayer;
import android.util.Log;

import com.brinetec.key421d4c2e.R;

class AudioCompletionListener
	implements android.media.MediaPlayer.OnCompletionListener
{
	final AudioControl control;

	AudioCompletionListener(AudioControl audiocontrol)
	{
		control = audiocontrol;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer)
	{
		Log.d("BrineTec", "AudioCT completion. Releasing media player");
		control.player.release();
		control.player = null;
		control.ready = false;
		if (control.loadTask != null)
		{
			control.loadTask.cancel(false);
			control.loadTask = null;
		}
		control.setupPlayer();
		control.playButton.setImageResource(R.drawable.play256);
		// 4 is View.INVISIBLE, so the bar is hidden but keeps its layout space.
		control.loadingBar.setVisibility(4);
	}
}
