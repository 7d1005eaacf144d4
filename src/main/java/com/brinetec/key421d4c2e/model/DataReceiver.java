package com.brinetec.key421d4c2e.model;

/**
 * Receives the data that a data source has loaded.
 */
public interface DataReceiver {
	void onDataReceived(MediaSource source);
}
