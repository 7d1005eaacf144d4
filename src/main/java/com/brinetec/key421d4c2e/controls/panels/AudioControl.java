package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDLinearLayout;
import com.brinetec.key421d4c2e.controls.MMDTextView;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.AudioComponent;
import com.brinetec.key421d4c2e.model.AudioSourceMode;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.LayoutHelper;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.SourceResolver;
import com.brinetec.key421d4c2e.model.UrlDecoder;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public class AudioControl extends Control {
    MMDLinearLayout layout;
    /**
	 * The view associated with the loading state
	 */
	ProgressBar loadingBar = null;
	
	/**
	 * The view used for the progress seek bar
	 */
	SeekBar seekBar = null;
	
	/**
	 * The view used for the play button
	 */
	ImageView playButton = null;
	MMDTextView positionText = null;

	/**
	 * Background task cancelled on release
	 */
	PositionPollTask loadTask = null;
	
	/**
	 * The MediaPlayer to be used
	 */
	MediaPlayer player = null;
	
	boolean autoStart = true;
	
	boolean stopped = false;
	
	boolean ready = false;
	
	/**
	 * URL of the media to play
	 */
	String mediaUrl = "";
	String sourceUrl = "";
	
	boolean released = false;
	
	boolean rawUrlStarted = false;
	boolean playlistStarted = false;
	boolean shoutcastStarted = false;
	
	boolean showControls = true;
    
	/**
	 * Create the audio control
	 * @param context The context of the application
	 * @param controlModel The model describing the audio control to create
	 */
	public AudioControl(Context context, Component controlModel) {
		super(context, controlModel);
	}

	/**
	 * Create view associated to the control
	 */
	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Audio player view
		view = inflater.inflate(R.layout.ctaudio, parent, false);
        layout = (MMDLinearLayout)view;
        
        AudioComponent audio = (AudioComponent)model;
        
		layout.setControl(this);
        layout.setBackgroundColor(model.backgroundColor, model.backgroundAlpha);
        layout.setBorder(model.borderColor, model.borderWidth);

        seekBar = (SeekBar)view.findViewById(R.id.mediaposition);
        if (!audio.showSeekBar)
            seekBar.setVisibility(View.GONE);
        positionText = (MMDTextView)view.findViewById(R.id.audiopositiontext);
        if (!audio.showPosition)
            positionText.setVisibility(View.GONE);

        MediaSource ms = SourceResolver.forControl(this);
        if (audio.sourceMode == AudioSourceMode.AUDIO_SOURCE_URL) {
            mediaUrl = ms != null ? ms.resolve(context, audio.source) : audio.source;
        }
        else {
            mediaUrl = AppUtils.getAppFolder(context.getString(R.string.app_key)) + audio.source;
        }
        sourceUrl = mediaUrl;
        setupPlayer();

        LayoutHelper.applyMargins(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);

        if (((AudioComponent) model).autoStart)
            togglePlayback();
	}
	
	protected void setupPlayer() {
		player = new MediaPlayer();
        if (player != null) {
        	player.setOnErrorListener(new AudioErrorListener(this));
        	player.setOnCompletionListener(new AudioCompletionListener(this));
        	player.setOnPreparedListener(new AudioPreparedListener(this));
        	loadingBar = (ProgressBar)view.findViewById(R.id.audioloading);
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            playButton = (ImageView)view.findViewById(R.id.buttonplaypause);
            playButton.setOnClickListener(new PlayClickListener(this));
        }
	}
	
	@Override
	public void release() {
		released = true;
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}
		if (loadTask != null)
			loadTask.cancel(true);
	}
		
    final void togglePlayback() {
        if (player != null && player.isPlaying()) {
            Log.d("AppRuntime", "Player pausing");
            player.pause();
            playButton.setImageResource(R.drawable.play256);
        }
        else {
            System.out.println("Media player not playing");
            if (!stopped) {
                Log.d("AppRuntime", "Player starting 2");

                // Mark that we started to play item
                playlistStarted = false;
                rawUrlStarted = false;
                shoutcastStarted = false;

                startLoading();
                playButton.setImageResource(R.drawable.pause256);
            }
        }
    }

	final void playPlaylist() {
		// Mark that we started to play item
		playlistStarted =  true;
		System.out.println("startFromPlaylist");
		
		// Check if is not possible to fetch sequence
		ByteArrayOutputStream bos = AppUtils.fetchBytes(sourceUrl);
		if (bos == null) {
			startLoading();
		}
		else {
			mediaUrl = UrlDecoder.decode(bos.toString());
			if (mediaUrl == null)
				startLoading();
			else
				// Use main activity to set proper playing later
		        layout.post(new PlaylistRunnable(this));
		}
	}

	final void playRawUrl() {
		// Mark that we started to play item
		rawUrlStarted =  true;
		System.out.println("startFromRawURL");
		
		// Use main activity to set proper playing later
        layout.post(new RawUrlRunnable(this));
	}
	
	/**
	 * Try to play the source URL as a shoutcast stream
	 */
	final void playShoutcast() {
		// Mark that we started to play item
		shoutcastStarted =  true;
		System.out.println("startFromShoutcastURL");
		
		// Check if has to correct URL
		String correctUrl = resolveShoutcastUrl(sourceUrl);
		if (correctUrl.equals(sourceUrl))
			startLoading();
		else {
			// Use main activity to set proper playing later
	        layout.post(new ShoutcastRunnable(this, correctUrl));
		}
	}
	
	private String resolveShoutcastUrl(String fileUrl) {
		String url = fileUrl;
		
		// Check if has already the right URL
		if (!url.endsWith("/;")) {
			// Try the URL ending with "/;"
			String shoutcastUrl = url;
			if (url.endsWith("/"))
				shoutcastUrl = url + ";";
			else
				shoutcastUrl = url + "/;";
			
			// Check that it exists
			Log.d("AppRuntime", "checkShoutcastURL(): Getting URL header to check shoutcast");
			Map<String,List<String>> h = AppUtils.fetchHeaders(shoutcastUrl);
			if (h != null) {
				System.err.println("Headers: " + h.toString());
				if (h.containsKey("content-type")) {
					if (h.get("content-type").toString().contains("audio")) {
						// The shoutcast URL serves audio
						url = shoutcastUrl;
					}
				}
			}
		}
		return url;
	}

	/**
	 * Start the background loading task
	 */
	final void startLoading() {
		AudioUrlTask audioUrlTask = new AudioUrlTask(this);
		audioUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	final void scheduleUpdate() {
		layout.post(new AudioResetRunnable(this));
	}

	@Override
	public void saveState(Bundle b) {
	}
	
	@Override
	public void restoreState(Bundle b) {
	}
}
