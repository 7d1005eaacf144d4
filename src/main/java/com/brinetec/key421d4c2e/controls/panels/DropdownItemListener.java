/*
 * Reacts to a pick in the dropdown dialog. It writes the chosen item into the field and, when the
 * model lists a page for that item, sets the current source on the global state and browses to
 * that page.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.DialogInterface;

import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.GlobalState;
import com.brinetec.key421d4c2e.model.LayoutHelper;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.SourceResolver;

class DropdownItemListener implements
		android.content.DialogInterface.OnClickListener {
	final DropdownClickListener owner;

	DropdownItemListener(DropdownClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, final int which) {
		
		owner.owner.dropdownView.setText(owner.owner.dropdownModel.items.get(which));
		
		// itemPages is read by the same index as items; when it is empty, picking only changes the
		// text.
		if (owner.owner.dropdownModel.itemPages.size() > 0) {
			String dd = owner.owner.dropdownModel.itemPages.get(which);
	    	// An empty page name means this item leads nowhere.
	    	if(dd.equals("")){
	    		return;
	    	}
	    	GlobalState gs = AppUtils.getGlobalState(owner.owner.context);
	    	
	    	// The source is stored on the global state before browse so the new screen can read
	    	// it.
	    	MediaSource ms = SourceResolver.forControl(owner.owner);		
	    	gs.setCurrentSource(ms);
	    	
	    	gs.getStateMachine().browse(owner.owner.context, dd, 
	    			LayoutHelper.getScreenLayout(owner.owner.context), ms, owner.owner.model.screen);
		}
	}
}
