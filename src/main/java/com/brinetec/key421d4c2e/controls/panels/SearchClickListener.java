/*
 * Runs a search when the search button is tapped: hides the keyboard, sets the query, reloads and
 * clears the list.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.view.View;
import android.widget.EditText;

class SearchClickListener implements View.OnClickListener {

	final EditText searchText;
	final DynamicListControl owner;
	SearchClickListener(DynamicListControl owner, EditText qryText) {
		this.owner = owner;
		searchText = qryText;
	}

	@Override
	public void onClick(View v) {
		// A tap during a load is dropped, not queued.
		if(!owner.dataSource.isLoading())
		{
			owner.hideKeyboard();
			owner.dataSource.setSearchText(searchText.getText().toString());
			owner.dataSource.reload();

			owner.adapter.setData(null);
		}	
	}
}
