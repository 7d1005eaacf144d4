/*
 * A container holding the header text, three image names, two click strings and a visibility flag
 * that starts as true.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.HeaderControl;

public class HeaderComponent extends Container {
	public String text;
	public String headerImg;
	public String leftImg;
	public String rightImg;
	public String leftClick;
	public String rightClick;
	public boolean visible = true;

	/**
	 * Each call wraps this same component in a new HeaderControl.
	 */
	@Override
	public Control createControl(Context context) {
		return new HeaderControl(context, this);
	}
}
