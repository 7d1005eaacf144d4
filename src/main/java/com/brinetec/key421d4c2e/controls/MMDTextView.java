package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.Customization;

/**
 * Text view of a control.
 */
public class MMDTextView extends TextView {
	/** Whether the application's text customization may restyle this view. */
	boolean customizable = true;

	public MMDTextView(Context context) {
		super(context);
	}

	public MMDTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setControl(Control control) {
	}

	public void setCustomizable(boolean customizable) {
		this.customizable = customizable;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The text color of the application's main area, unless the control has its own
		Customization customization = AppUtils.getGlobalState(getContext()).getConfig().customization;
		if (customizable && customization != null && customization.mainArea.textColor != null)
			setTextColor(Color.parseColor(customization.mainArea.textColor));
	}
}
