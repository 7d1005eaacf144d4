/*
 * Builds a button view for a ButtonComponent model: it inflates the ctbutton layout, links the
 * view back to this control, sets its text, adds a ButtonClickListener only when the model has an
 * onSelect action, and applies the model's margins.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDButton;
import com.brinetec.key421d4c2e.model.ActionView;
import com.brinetec.key421d4c2e.model.ButtonComponent;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.LayoutHelper;

/** Button control that triggers its configured action when clicked */
public class ButtonControl extends Control
{
	public ButtonControl(Context context, Component model)
	{
		super(context, model);
	}
	
	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.ctbutton, parent, false);
		ButtonComponent button = (ButtonComponent) model;

		// The ctbutton layout's root must be an MMDButton, or this cast throws.
		MMDButton btn = (MMDButton) view;
		btn.setControl(this);
		btn.setText(button.text);
		// An empty onSelect leaves the button without a click listener; a null one would throw
		// here.
		if( ! model.onSelect.equals("") )
		{
			view.setOnClickListener(new ButtonClickListener(this));
			((ActionView)view).setWantsToShowSomething(true);
		}
		LayoutHelper.applyMargins(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
	}
}
