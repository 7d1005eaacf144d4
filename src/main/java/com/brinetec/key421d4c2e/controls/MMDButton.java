/*
 * A Button used as a control's view; whether the control wants to show something decides whether
 * the button is clickable.
 */
package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.model.ActionView;

/**
 * Button of a control.
 */
public class MMDButton extends Button implements ActionView {

	public MMDButton(Context context) {
		super(context);
	}

	public MMDButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setControl(Control control) {
	}

	@Override
	public void setWantsToShowSomething(boolean wantsToShowSomething) {
		// When false, the button no longer reacts to taps.
		setClickable(wantsToShowSomething);
	}
}
