package com.brinetec.key421d4c2e.controls;

import android.content.Context;
import android.widget.EditText;

/**
 * Text input of a control.
 */
public class MMDTextInputControl extends EditText {
	public MMDTextInputControl(Context context) {
		super(context);
	}
}
