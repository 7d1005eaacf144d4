/*
 * Handles a tap on a sort row's ascending button. Unless the list's source is mid-load, it sorts
 * by that row's field, reloads and empties the list. The sort dialog is closed in every case.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;

import com.brinetec.key421d4c2e.model.SortOrder;

class AscendingClickListener implements View.OnClickListener{
	final SortDialogAdapter owner; 
	final int itemIndex;
	AscendingClickListener(SortDialogAdapter owner, int itemIndex ){
		this.owner = owner;
		this.itemIndex = itemIndex;
	}
	@Override
	public void onClick(View view) {
		
		// A tap during a load changes nothing, but the dialog still closes below.
		if(!owner.owner.dataSource.isLoading())
		{
			owner.owner.dataSource.setSort(owner.owner.listModel.sortFields.get(itemIndex), SortOrder.SORT_ASCENDING);
			owner.owner.dataSource.reload();
			// Passing null drops the built row controls, so the reloaded entries get fresh
			// controls from index 0.
			owner.owner.adapter.setData(null);
		}
		owner.owner._sortDialog.dismiss();
	}
}
