/*
 * Model of an audio component: its source string, the kind of source it is, and flags for the seek
 * bar, position display and auto start. createControl turns it into an AudioControl.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.AudioControl;
import com.brinetec.key421d4c2e.controls.panels.Control;

public class AudioComponent extends Component {
	public String source = "";
	public AudioSourceMode sourceMode = AudioSourceMode.AUDIO_SOURCE_URL;
	public boolean showSeekBar;
	public boolean showPosition;
	public boolean autoStart;

	@Override
	public Control createControl(Context context) {
		return new AudioControl(context, this);
	}
}
