/*
 * Opens a date or a time picker when the control's button is clicked, choosing by the control's
 * mode; each picker's callback gets this listener so it can reach the owning control.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import com.brinetec.key421d4c2e.model.DateTimeMode;

import java.util.Calendar;
import java.util.GregorianCalendar;

class DateTimeClickListener implements View.OnClickListener {
	final DateTimeControl owner;
	
	DateTimeClickListener(DateTimeControl dateTimeControl) {
		owner = dateTimeControl;
	}

	@Override
	public void onClick(View v) {
		// With no stored calendar, the dialog opens at the current date and time; the stored
		// calendar is only read here.
		Calendar calendar = owner.calendar == null ? new GregorianCalendar() : owner.calendar;
		if (owner.dateTimeModel.mode == DateTimeMode.DATE_TIME_MODE_DATE) {
			DatePickerDialog dpd = new DatePickerDialog(owner.context, 
					new DatePickListener(this), calendar.get(Calendar.YEAR), 
					calendar.get(Calendar.MONTH), 
					calendar.get(Calendar.DAY_OF_MONTH));
			dpd.show();
		}
		else {
			// Every mode other than date shows a time picker in 24-hour format.
			TimePickerDialog tpd = new TimePickerDialog(owner.context, 
					new TimePickListener(this), calendar.get(Calendar.HOUR_OF_DAY), 
					calendar.get(Calendar.MINUTE), true);
			tpd.show();
		}
	}
}
