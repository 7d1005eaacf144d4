/*
 * Linear layout with a control background that can also act as a pressed button. Once it is marked
 * as wanting to show something, it becomes clickable and draws a translucent dark overlay while
 * pressed. drawableStateChanged forces a redraw, so the overlay follows the press.
 */
package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.model.ActionView;

/**
 * Linear layout of a control, with the control's background.
 */
public class MMDLinearLayout extends LinearLayout implements ActionView, ControlView {
	final ControlBackground background;
	/**
	 * False by default, so the layout is neither clickable nor shaded when pressed until
	 * setWantsToShowSomething(true) is called.
	 */
	boolean wantsToShowSomething = false;

	public MMDLinearLayout(Context context) {
		this(context, null);
	}

	public MMDLinearLayout(Context context, AttributeSet attrs) {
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

	@Override
	public void setWantsToShowSomething(boolean wantsToShowSomething) {
		this.wantsToShowSomething = wantsToShowSomething;
		setClickable(wantsToShowSomething);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// A change of pressed state alone would not rerun onDraw, so without this call the overlay
		// would lag behind the press.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Pressed feedback for layouts that run an action
		if (wantsToShowSomething && isPressed())
			canvas.drawColor(Color.argb(60, 0, 0, 0));
	}
}
