package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.DynamicListControl;

import java.util.ArrayList;

/**
 * A list filled from a data source; its children are the header, the footer and the item template.
 */
public class DynamicListComponent extends Container {
	public boolean searchEnabled;
	public boolean sortEnabled;
	public ArrayList<String> sortLabels = new ArrayList<String>();
	public ArrayList<String> sortFields = new ArrayList<String>();

	@Override
	public Control createControl(Context context) {
		return new DynamicListControl(context, this);
	}
}
