/*
 * Wraps the first child of a list item in a linear layout so the child's padding becomes its
 * margins. With no children it shows an empty text view.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.key421d4c2e.controls.MMDLinearLayout;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.DynamicListItemComponent;
import com.brinetec.key421d4c2e.model.LayoutHelper;

public class SectionControl extends ContainerControl{

	public SectionControl(Context context, Component model) {
		super(context, model);
		itemModel = (DynamicListItemComponent)model;
	}

	final protected DynamicListItemComponent itemModel;
	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {

		// A placeholder keeps getView non-null when the item has no children.
		if(itemModel.children.size() == 0)
		{
			// dummy text view
			view = new TextView(context);	
		}
		else
		{
			// Only the first child is shown; any others get no view here.
			Control childctrl = children.get(0);
	
			view = new MMDLinearLayout(context);
			((MMDLinearLayout)view).setControl(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
			// The child's padding values become margins on lp, which is then set on the child's
			// view.
			LayoutHelper.applyMargins(lp, view, 
			childctrl.model.padding.left, childctrl.model.padding.top, 
			childctrl.model.padding.right, childctrl.model.padding.bottom);
			
			childctrl.createView((ViewGroup)view, savedInstanceState);
			View myView = childctrl.getView();
			myView.setLayoutParams(lp);
			((MMDLinearLayout)view).addView(myView);
		}
		
		// The section's own margins go on the wrapper view.
		LayoutHelper.applyMargins(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
	}

	
	@Override
	public void onStart() {
		
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
