/*
 * Relative layout that holds a control background, installed as its view background and returned
 * through getControlBackground.
 */
package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brinetec.key421d4c2e.controls.panels.Control;

/**
 * Relative layout of a control, with the control's background.
 */
public class MMDRelativeLayout extends RelativeLayout implements ControlView {
	final ControlBackground background;

	public MMDRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		background = new ControlBackground(context);
		setBackground(background);
	}

	/**
	 * The control given here is ignored. The view keeps nothing but its background.
	 */
	public void setControl(Control control) {
	}

	@Override
	public ControlBackground getControlBackground() {
		return background;
	}
}
