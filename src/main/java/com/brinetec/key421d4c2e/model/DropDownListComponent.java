package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.DropdownControl;

import java.util.ArrayList;

/**
 * A drop-down list: items are the shown values, itemPages the action of each value.
 */
public class DropDownListComponent extends Component {
	public ArrayList<String> items = new ArrayList<String>();
	public ArrayList<String> itemPages = new ArrayList<String>();
	public int textSize = 14;
	public String textColor = "#000000";
	public boolean bold;
	public boolean italic;

	@Override
	public Control createControl(Context context) {
		return new DropdownControl(context, this);
	}
}
