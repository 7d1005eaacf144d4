package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinetec.key421d4c2e.controls.panels.Control;

/**
 * Text view of a control.
 */
public class MMDTextView extends TextView {
	Control control = null;
	/** Whether the application's text customization may restyle this view. */
	boolean customizable = true;

	public MMDTextView(Context context) {
		super(context);
	}

	public MMDTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setControl(Control control) {
		this.control = control;
	}

	public void setCustomizable(boolean customizable) {
		this.customizable = customizable;
	}
}
