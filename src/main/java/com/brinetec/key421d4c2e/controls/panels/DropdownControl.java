/*
 * Shows a styled text field that acts as a dropdown. createView inflates the layout, styles the
 * field, shows the first item and attaches DropdownClickListener. The dialog and item listener
 * then read dropdownModel and write the chosen text back into dropdownView. getValue and saved
 * state both use that text.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDTextView;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.DropDownListComponent;

public class DropdownControl extends Control {

	MMDTextView dropdownView;
	
	public DropdownControl(Context ctx, Component cc) {
		super(ctx, cc);		
	}

	
	/**
	 * Set in createView; null until then, and the click listeners read it.
	 */
	DropDownListComponent dropdownModel;
	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		
		LayoutInflater myInflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		view = myInflater.inflate(R.layout.ctdropdownlist, root, false);
		
		dropdownModel = (DropDownListComponent)model;
		
		dropdownView = (MMDTextView)view.findViewById(R.id.spinner);
		applyStyle(dropdownView);
		
		dropdownView.setControl(this);
		
		// The first item is the default choice; with no items the field keeps the layout's text.
		if(dropdownModel.items.size() > 0){
			dropdownView.setText(dropdownModel.items.get(0));
		}
		
		view.setOnClickListener(new DropdownClickListener(this));
	}
	
	@Override
	public Object getValue() {
		
		// Before createView the value is the empty string, not null.
		if(dropdownView == null)return "";
		
		return dropdownView.getText().toString();
	}
	

	private void applyStyle(MMDTextView myView) {
		myView.setCustomizable(false);
		
		// Color.parseColor throws IllegalArgumentException if the model's colour string can't be
		// parsed.
		myView.setTextColor(Color.parseColor(dropdownModel.textColor));
		
		myView.setTextSize(dropdownModel.textSize);
		
		int p = AppUtils.dpToPx(context, 5.0f);
		myView.setPadding(p, p, p, p);
		
		// Both flags need BOLD_ITALIC in one call, since a second setTypeface would replace the
		// first style.
		if(dropdownModel.bold && dropdownModel.italic){
			myView.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
		}else{
			if(dropdownModel.bold){
				myView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			}
			if(dropdownModel.italic){
				myView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
			}
		}
	}
	
	@Override
	public void saveState(Bundle toSave) {
		// Selected item
        if (model != null && dropdownView != null) 
        {
                // The key is built from the model name, so two controls with the same name on a
                // screen overwrite each other; restoreState reads the same key.
                toSave.putSerializable(model.name + "_selected_text", dropdownView.getText().toString());
        }
	}

	@Override
	public void restoreState(Bundle toRestore) {
		// Restore the selected item
        String selected_text = toRestore.getString(model.name + "_selected_text");

        // If the view isn't built yet, the restored text is not applied.
        if (dropdownView != null)
        	dropdownView.setText(selected_text);
	}
}
