/*
 * Scroll view that holds a control background, installed as its view background and returned
 * through getControlBackground.
 */
package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.brinetec.key421d4c2e.controls.panels.Control;

/**
 * Scroll view of a control, with the control's background.
 */
public class MMDScrollView extends ScrollView implements ControlView {
	final ControlBackground background;

	public MMDScrollView(Context context) {
		// A null attribute set gives a default scroll view with the same control background as the
		// inflated form.
		this(context, null);
	}

	public MMDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		background = new ControlBackground(context);
		setBackground(background);
	}

	public void setControl(Control control) {
	}

	@Override
	public ControlBackground getControlBackground() {
		return background;
	}
}
