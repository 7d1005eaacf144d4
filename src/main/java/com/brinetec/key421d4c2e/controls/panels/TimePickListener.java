/*
 * Takes the hour and minute picked in the time dialog, writes them into the owning
 * DateTimeControl's calendar and refreshes its button label.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.GregorianCalendar;

class TimePickListener implements TimePickerDialog.OnTimeSetListener {
	final DateTimeClickListener owner;
	TimePickListener(DateTimeClickListener dateTimeClickListener) {
		owner = dateTimeClickListener;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		if (owner.owner.calendar == null) {
			owner.owner.calendar = new GregorianCalendar();
			owner.owner.calendar.setTimeInMillis(0);
		}
		// The date part is overwritten with zeros, since time mode reads only hour and minute.
		owner.owner.calendar.set(0, 0, 0, hourOfDay, minute, 0);
		owner.owner.updateButtonText();
	}
}
