/*
 * The two kinds of source that an audio component's sourceMode can take.
 */
package com.brinetec.key421d4c2e.model;

public enum AudioSourceMode {
	AUDIO_SOURCE_URL, AUDIO_SOURCE_FILE
}
