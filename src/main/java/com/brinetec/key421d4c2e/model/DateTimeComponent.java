/*
 * Model of a date or time picker component. Its mode defaults to date, and createControl gives a
 * DateTimeControl.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.DateTimeControl;

public class DateTimeComponent extends Component {
	public DateTimeMode mode = DateTimeMode.DATE_TIME_MODE_DATE;

	@Override
	public Control createControl(Context context) {
		return new DateTimeControl(context, this);
	}
}
