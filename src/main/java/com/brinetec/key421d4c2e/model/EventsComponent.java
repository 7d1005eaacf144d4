/*
 * A component with no fields of its own; each createControl call wraps it in a new EventsControl.
 */
package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.EventsControl;

public class EventsComponent extends Component {
	@Override
	public Control createControl(Context context) {
		return new EventsControl(context, this);
	}
}
