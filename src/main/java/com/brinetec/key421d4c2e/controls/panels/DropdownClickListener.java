/*
 * Opens the dropdown's picker dialog when the control is tapped, wiring DropdownAdapter for rows
 * and DropdownItemListener for the choice.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.app.AlertDialog;
import android.view.View;

class DropdownClickListener implements View.OnClickListener {
	final DropdownControl owner;

	DropdownClickListener(DropdownControl owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder dialogB = null;
		// Before createView has set dropdownView, a tap does nothing.
		if(owner.dropdownView != null){
			dialogB = new AlertDialog.Builder(owner.context);
			dialogB.setAdapter(new DropdownAdapter(owner), new DropdownItemListener(this));
			dialogB.show();
		}
	}
}
