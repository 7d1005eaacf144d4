/*
 * A component with a picture name, border effect, stretch mode and hide-if-empty flag, shown
 * through a PictureControl.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.PictureControl;

public class PictureComponent extends Component {
	public String picture;
	public BorderEffect borderEffect;
	public StretchMode stretchMode;
	public boolean hideIfEmpty;

	/**
	 * Each call returns a new control around this same component.
	 */
	@Override
	public Control createControl(Context context) {
		return new PictureControl(context, this);
	}
}
