/*
 * Opens the sort dialog: a ListView filled by SortDialogAdapter inside an AlertDialog, kept on the
 * owner.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.brinetec.key421d4c2e.R;

class SortButtonListener implements View.OnClickListener{
	final DynamicListControl owner;        	
	SortButtonListener(DynamicListControl owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {	
		
		CharSequence[] sortOptions = new CharSequence[owner.listModel.sortLabels.size()];
		for (int c = 0; c < owner.listModel.sortLabels.size(); c++) {
			sortOptions[c] = owner.listModel.sortLabels.get(c);
		}				
			
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		builder.setTitle(R.string.sortby);
		// A ListView is used so each row can carry its own ascending and descending buttons.
		ListView lv = new ListView(owner.context);
		lv.setAdapter(new SortDialogAdapter(owner));
		builder.setView(lv);
		// Kept on the owner so the row button listeners can dismiss it.
		owner. _sortDialog = builder.create();
		owner. _sortDialog.show();
	}
}
