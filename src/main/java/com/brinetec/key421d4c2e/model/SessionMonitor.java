package com.brinetec.key421d4c2e.model;

/**
 * Follows the user's session: whether it has started and whether the app is in use.
 */
public class SessionMonitor {

	private boolean started = false;
	private boolean active = false;

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		active = true;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
