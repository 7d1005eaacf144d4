/*
 * Shows the AudioControl's loading bar while the player buffers and hides it when buffering ends,
 * reaching the control through the prepared listener that installed it.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.media.MediaPlayer;

class AudioInfoListener
	implements android.media.MediaPlayer.OnInfoListener
{
	final AudioPreparedListener prepared;

	AudioInfoListener(AudioPreparedListener audiopreparedlistener)
	{
		prepared = audiopreparedlistener;
	}

	@Override
	public boolean onInfo(MediaPlayer mediaplayer, int i, int j)
	{
		System.err.println((new StringBuilder("onInfo what=")).append(i).append(" extra=").append(j).toString());
		if (MediaPlayer.MEDIA_INFO_BUFFERING_START == i)
		{
			// 0 is View.VISIBLE; the 4 below is View.INVISIBLE.
			prepared.control.loadingBar.setVisibility(0);
		} else
		if (MediaPlayer.MEDIA_INFO_BUFFERING_END == i)
		{
			prepared.control.loadingBar.setVisibility(4);
		}
		// False reports the info as not handled; other codes are only printed.
		return false;
	}
}
