/*
 * Handles player errors for an AudioControl by logging the what and extra codes and then calling
 * startLoading on the control.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.media.MediaPlayer;
import android.util.Log;

class AudioErrorListener
	implements android.media.MediaPlayer.OnErrorListener
{
	final AudioControl control;

	AudioErrorListener(AudioControl audiocontrol)
	{
		control = audiocontrol;
	}

	@Override
	public boolean onError(MediaPlayer mediaplayer, int i, int j)
	{
		Log.e("BrineTec", (new StringBuilder("Audio error - end - what=")).append(i).append(" extra=").append(j).toString());

		switch(j)
		{
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				Log.e("BrineTec", "AudioCT: Timeout in media player.");
				break;
		}
		
		control.startLoading();
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
}
