package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text input of a control.
 */
public class MMDTextInputControl extends EditText {
	public MMDTextInputControl(Context context) {
		super(context);
	}

	public MMDTextInputControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
