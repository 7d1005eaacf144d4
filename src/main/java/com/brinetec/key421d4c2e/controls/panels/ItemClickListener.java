/*
 * Opens the page named by the item template's onSelect when a list row is tapped. It stores the
 * list source and the tapped entry as the current source and browses there.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinetec.key421d4c2e.model.AppUtils;
import com.brinetec.key421d4c2e.model.ClickGuard;
import com.brinetec.key421d4c2e.model.Component;
import com.brinetec.key421d4c2e.model.GlobalState;
import com.brinetec.key421d4c2e.model.LayoutHelper;
import com.brinetec.key421d4c2e.model.LoginInputs;
import com.brinetec.key421d4c2e.model.MediaSource;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final DynamicListControl owner;

	ItemClickListener(DynamicListControl owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {		

		// A tap ClickGuard refuses is dropped; an allowed one is marked for the next check.
		if(!ClickGuard.isClickAllowed())return;		
		ClickGuard.markClicked(view);
		
		GlobalState gs = AppUtils.getGlobalState(owner.context);
		
		// The loading row has no item, so tapping it does nothing.
		MediaSource fi = (MediaSource) ((ListView) parent).getItemAtPosition(position);
		if(fi != null)
		{						
			Component cc = owner.listModel.children.get(2);
			String pageToload = cc.onSelect;
			
			// An empty onSelect means rows lead nowhere.
			if(!pageToload.equals("")) {
				
				gs.setCurrentSource(new LoginInputs().withSource(owner.source).withItem(fi));
				
				gs.getStateMachine().browse(owner.context, pageToload, LayoutHelper.getScreenLayout(owner.context), 								
						fi, owner.model.screen);
			}
		}
	}
}
