package com.brinetec.key421d4c2e.model;

/**
 * Follows the user's session: whether it has started.
 */
public class SessionMonitor {

	private boolean started = false;

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
	}

	public void setActive(boolean active) {
	}
}
