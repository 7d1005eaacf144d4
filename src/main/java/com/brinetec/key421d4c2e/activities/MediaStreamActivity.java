/*
 * Plays a media-stream state's url with one play/pause button and a spinner that shows until the
 * stream is ready. A new player is created and prepared asynchronously in each onStart, and it is
 * stopped and released in onStop, so coming back to the screen buffers the stream again. The
 * playing flag survives these cycles and decides whether a prepared player starts.
 */
package com.brinetec.key421d4c2e.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.model.MediaStreamState;

/**
 * A media stream: plays the state's url with a play/pause button; the player is stopped and
 * released when the screen stops.
 */
public class MediaStreamActivity extends ScreenActivity {

	private MediaPlayer player;
	private ImageView playButton;
	private ProgressBar loadingBar;
	/**
	 * Guards start, pause and stop, which MediaPlayer accepts only after preparation has
	 * completed.
	 */
	private boolean prepared = false;
	/**
	 * Starts true so the stream plays as soon as it is prepared, which matches the pause icon set
	 * in onCreate.
	 */
	private boolean playing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		loadingBar = new ProgressBar(this);
		page.addView(loadingBar);
		playButton = new ImageView(this);
		playButton.setId(R.id.buttonplaypause);
		playButton.setImageResource(R.drawable.pause256);
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				togglePlayback();
			}
		});
		page.addView(playButton);
		setContentView(page);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reset on every start because a new player is made here and has not been prepared yet.
		prepared = false;
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				loadingBar.setVisibility(View.GONE);
				// If pause was tapped while buffering, playing is false and the prepared stream
				// waits for the next tap.
				if (playing)
					mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// After completion the next tap sets playing back to true and calls start, which
				// plays the finished stream from the beginning.
				playing = false;
				playButton.setImageResource(R.drawable.play256);
			}
		});
		try {
			player.setDataSource(((MediaStreamState) state).url);
			player.prepareAsync();
		} catch (Exception e) {
			// A bad url or a failed setDataSource is only logged; prepared stays false, so the
			// spinner keeps showing and the button only swaps its icon.
			Log.e("AppForge", "Cannot play " + ((MediaStreamState) state).url + ": " + e);
		}
	}

	private void togglePlayback() {
		playing = !playing;
		// Before preparation only the flag and the icon change; onPrepared applies the flag later.
		if (prepared) {
			if (playing)
				player.start();
			else
				player.pause();
		}
		playButton.setImageResource(playing ? R.drawable.pause256 : R.drawable.play256);
	}

	@Override
	protected void onStop() {
		// stop is called only on a prepared player, but release runs in every case, and clearing
		// the field drops the released player.
		if (prepared)
			player.stop();
		player.release();
		player = null;
		super.onStop();
	}
}
