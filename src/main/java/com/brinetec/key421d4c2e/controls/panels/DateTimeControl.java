/*
 * Shows a button labelled with a date or time that the user changes through a picker dialog.
 * createView must run first, because it sets the model and button that getValue and
 * updateButtonText use. The picked value lives in calendar, which stays null until a pick or a
 * restore; while it is null, the current time is used.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.ControlUtils;
import com.brinetec.key421d4c2e.model.DateTimeComponent;
import com.brinetec.key421d4c2e.model.DateTimeMode;
import com.brinetec.key421d4c2e.model.LayoutHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTimeControl extends Control {
	protected DateTimeComponent dateTimeModel;
	protected Button button;
	protected Calendar calendar = null;
	
	/**
	 * Create the date/time control
	 * @param context The context of the application
	 * @param controlModel The model describing the date/time control to create
	 */
	public DateTimeControl(Context context, Component controlModel) {
		super(context, controlModel);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Date/time button view
		view = inflater.inflate(R.layout.ctdatetime, parent, false);
		// Keep the date/time model
		dateTimeModel = (DateTimeComponent)model;
		
		// Initialize the button
		button = (Button)view;
		
		// Display current date
		updateButtonText();

		// Handle click on the button
		button.setOnClickListener(new DateTimeClickListener(this));
		
        // Apply margins to the view
        LayoutHelper.applyMargins(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
	}
	
	@Override
	public Object getValue() {
		Calendar cal = calendar == null ? new GregorianCalendar() : calendar;
    	String value = dateTimeModel.mode == DateTimeMode.DATE_TIME_MODE_DATE ? "date://" + (cal.getTimeInMillis() / 1000) :
    		"time://" + (cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60);
		return value;
	}
	
	final void updateButtonText() {
		Calendar cal = calendar == null ? new GregorianCalendar() : calendar;
		if (dateTimeModel.mode == DateTimeMode.DATE_TIME_MODE_DATE) {
			// Spaces are put around each slash, dash and dot in the formatted date.
			String dt = ControlUtils.formatDate(context, cal).replaceAll("/", " / ").replaceAll("-", " - ").replaceAll("\\.", " \\. ");
			System.out.println("set text button to " + dt);
			button.setText(" " + dt + " ");
		}
		else {
			String tm = ControlUtils.formatTime(context, cal).replaceAll(":", " : ");
			button.setText(" " + tm + " ");
		}		
	}
	
	@Override
	public void saveState(Bundle b) {
		// A null calendar is stored as null, so restoring it brings back the current-time default.
		b.putSerializable(model.name + "_date", calendar);
	}

	@Override
	public void restoreState(Bundle b) {
		calendar = (Calendar)b.get(model.name + "_date");
		// restoreState can run before createView, while button is still null.
		if (button != null)
			updateButtonText();
	}
}
