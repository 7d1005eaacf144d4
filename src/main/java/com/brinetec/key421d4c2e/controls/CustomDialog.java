package com.brinetec.key421d4c2e.controls;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog showing a layout of the application with its own theme.
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context);
	}
}
