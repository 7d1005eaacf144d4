/*
 * A container with a dataSource string; createControl turns it into a VScrollControl that receives
 * this component.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.VScrollControl;

public class VerticalScrollComponent extends Container {
	public String dataSource;

	@Override
	public Control createControl(Context context) {
		return new VScrollControl(context, this);
	}
}
