/*
 * A component with a social key and on and off picture names, displayed by a RatingControl it
 * creates.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.RatingControl;

public class RatingComponent extends Component {
	public String socialKey;
	public String onPicture;
	public String offPicture;

	@Override
	public Control createControl(Context context) {
		return new RatingControl(context, this);
	}
}
