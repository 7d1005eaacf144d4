/*
 * Runs once the MediaPlayer is prepared: it stores the player and the ready flag on the
 * AudioControl, installs the buffering listener, hides the loading bar, disables seeking when no
 * duration is known, starts a PositionPollTask and finally starts playback.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.brinetec.key421d4c2e.R;

class AudioPreparedListener
	implements android.media.MediaPlayer.OnPreparedListener
{
	final AudioControl control;
	TextView positionText;

	AudioPreparedListener(AudioControl audiocontrol)
	{
		control = audiocontrol;
		positionText = (TextView)control.view.findViewById(R.id.audiopositiontext);
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer)
	{
		System.out.println("Prepared");
		control.player = mediaplayer;
		control.ready = true;

		mediaplayer.getVideoHeight();
		mediaplayer.getVideoWidth();

		mediaplayer.setLooping(false);

		mediaplayer.setOnInfoListener(new AudioInfoListener(this));

		control.loadingBar.setVisibility(4);

		System.out.println("mediaPlayer.getDuration() = "+mediaplayer.getDuration());
		if( control.player.getDuration() == -1 || control.player.getDuration() == 0 )
		{
			// Unknown duration: the seek bar cannot show progress
			control.showControls = false;
			control.seekBar.setEnabled(false);
		}

		control.stopped = false;

		// The task is kept in loadTask so the completion listener can cancel it; it starts before
		// start(), but it updates the display only once isPlaying() is true.
		control.loadTask = new PositionPollTask(control);
		control.loadTask.execute(new Void[0]);

		System.out.println("Starting playback");
		mediaplayer.start();
	}
}
