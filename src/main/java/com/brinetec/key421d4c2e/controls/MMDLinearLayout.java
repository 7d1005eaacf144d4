package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.model.ActionView;

/**
 * Linear layout of a control, drawing the control's background color, border and corners.
 */
public class MMDLinearLayout extends LinearLayout implements ActionView {
	Control control = null;
	final ControlBackground background = new ControlBackground();
	boolean wantsToShowSomething = false;

	public MMDLinearLayout(Context context) {
		this(context, null);
	}

	public MMDLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setControl(Control control) {
		this.control = control;
	}

	public void setBackgroundColor(String color, int transparency) {
		background.setColor(color, transparency);
		invalidate();
	}

	public void setBorder(String color, int width) {
		background.setBorder(getContext(), color, width);
		invalidate();
	}

	public void setCornerRadius(int radius) {
		background.setCornerRadius(getContext(), radius);
		invalidate();
	}

	@Override
	public void setWantsToShowSomething(boolean wantsToShowSomething) {
		this.wantsToShowSomething = wantsToShowSomething;
		setClickable(wantsToShowSomething);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		background.draw(canvas, this, true, true);
		// Pressed feedback for layouts that run an action
		if (wantsToShowSomething && isPressed())
			canvas.drawColor(Color.argb(60, 0, 0, 0));
		super.onDraw(canvas);
	}
}
