/*
 * Takes the day picked in the date dialog, stores it in the DateTimeControl reached through the
 * click listener, and refreshes that control's button label.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.GregorianCalendar;

class DatePickListener implements DatePickerDialog.OnDateSetListener {
	final DateTimeClickListener owner;
	
	DatePickListener(DateTimeClickListener dateTimeClickListener) {
		owner = dateTimeClickListener;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// A new calendar starts at epoch zero, so the time fields left alone by set come from the
		// epoch rather than from now.
		if (owner.owner.calendar == null) {
			owner.owner.calendar = new GregorianCalendar();
			owner.owner.calendar.setTimeInMillis(0);
		}
		owner.owner.calendar.set(year, monthOfYear, dayOfMonth);
		owner.owner.updateButtonText();
	}
}
