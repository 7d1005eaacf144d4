/*
 * Shows an events panel that starts in a loading or no-content state depending on the network.
 * createView inflates the layout, styles the root, picks which panel is visible and then starts
 * EventsLoadTask with this control. The three panel fields are filled here and stay null until
 * createView runs. No state is saved or restored.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDRelativeLayout;
import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.LayoutHelper;

public class EventsControl extends Control {

	public EventsControl(Context ctx, Component cc) {
		super(ctx, cc);
	}

	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		LayoutInflater myInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = myInflater.inflate(R.layout.ctevents, root, false);

		rootLayout = (MMDRelativeLayout)view;
		
		// The model's fill colour is forced to transparent, overriding whatever it held.
		model.fillColor = Color.TRANSPARENT;
		
		rootLayout.setControl(this);

		
		rootLayout.setBackgroundImage(model.backgroundImage);
		rootLayout.setBackgroundColor(model.backgroundColor, model.backgroundAlpha);
		rootLayout.setBorder(model.borderColor, model.borderWidth);

		
		contentLayout = (LinearLayout)rootLayout.findViewById(R.id.content);
		loadingLayout = (LinearLayout)rootLayout.findViewById(R.id.eventsloading);
		emptyLayout = (LinearLayout)rootLayout.findViewById(R.id.nocontent);
		// Online shows the loading panel, offline the no-content panel; content starts INVISIBLE
		// in both, keeping its layout space.
		if(AppUtils.isNetworkAvailable(context)){
			
			contentLayout.setVisibility(View.INVISIBLE);
			emptyLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}else{
			
			emptyLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
		LayoutHelper.applyMargins(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
		
		// Started last, after the panels are looked up and set, and even when offline.
		new EventsLoadTask(this).execute();
	}

	
	MMDRelativeLayout rootLayout = null;
	LinearLayout contentLayout;
	LinearLayout loadingLayout;
	LinearLayout emptyLayout;
	
	@Override
	public void saveState(Bundle toSave) {
	}

	@Override
	public void restoreState(Bundle toRestore) {
	}
}
