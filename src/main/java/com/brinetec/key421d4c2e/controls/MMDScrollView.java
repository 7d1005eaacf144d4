package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.brinetec.key421d4c2e.controls.panels.Control;

/**
 * Scroll view of a control, drawing the control's background color, border and corners.
 */
public class MMDScrollView extends ScrollView {
	Control control = null;
	final ControlBackground background = new ControlBackground();

	public MMDScrollView(Context context) {
		this(context, null);
	}

	public MMDScrollView(Context context, AttributeSet attrs) {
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
	protected void onDraw(Canvas canvas) {
		// The background stays in place while the content scrolls
		canvas.save();
		canvas.translate(getScrollX(), getScrollY());
		background.draw(canvas, this, true, true);
		canvas.restore();
		super.onDraw(canvas);
	}
}
