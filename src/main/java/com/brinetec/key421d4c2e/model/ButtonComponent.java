/*
 * Model of a button component holding its caption text; each createControl call gives a new
 * ButtonControl for it.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.ButtonControl;
import com.brinetec.key421d4c2e.controls.panels.Control;

public class ButtonComponent extends Component {
	public String text;

	@Override
	public Control createControl(Context context) {
		return new ButtonControl(context, this);
	}
}
