package com.brinetec.key421d4c2e.model;

import android.app.Application;
import android.util.Log;

import com.brinetec.key421d4c2e.parser.ConfigParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application object: holds the configuration, the state machine that shows its states,
 * the image cache, the session monitor and the source of the values shown on the next screen.
 */
public class GlobalState extends Application {

	/** Name of the configuration file in the assets. */
	public static final String CONFIG_FILE = "config.xml";

	public boolean started = false;

	private Config config;
	private StateMachine stateMachine;
	private ImageCache imageCache;
	private SessionMonitor sessionMonitor;
	private MediaSource currentSource;

	@Override
	public void onCreate() {
		super.onCreate();
		imageCache = new ImageCache();
		sessionMonitor = new SessionMonitor();
		loadConfig();
	}

	/**
	 * Reads the configuration header, records where each state starts and creates the state
	 * machine for it.
	 */
	private void loadConfig() {
		config = new Config();
		try {
			InputStream header = openConfig();
			config = new ConfigParser(header).parseConfig();
			header.close();
			InputStream states = openConfig();
			new ConfigParser(states).collectStates(config);
			states.close();
		} catch (IOException e) {
			Log.e("AppForge", "Configuration cannot be read: " + e);
		}
		stateMachine = new StateMachine(config);
	}

	/**
	 * Opens the configuration file from its start.
	 */
	public InputStream openConfig() throws IOException {
		return getAssets().open(CONFIG_FILE);
	}

	public StateMachine getStateMachine() {
		return stateMachine;
	}

	public Config getConfig() {
		return config;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public SessionMonitor getSessionMonitor() {
		return sessionMonitor;
	}

	public MediaSource getCurrentSource() {
		return currentSource;
	}

	public void setCurrentSource(MediaSource source) {
		currentSource = source;
	}
}
