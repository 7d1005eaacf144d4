/*
 * A container whose control is a new SectionControl wrapping it, built on each createControl call.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.SectionControl;

public class DynamicListItemComponent extends Container {
	@Override
	public Control createControl(Context context) {
		return new SectionControl(context, this);
	}
}
