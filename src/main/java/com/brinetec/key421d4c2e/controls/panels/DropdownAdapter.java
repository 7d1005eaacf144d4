/*
 * Feeds the dropdown's item strings to the picker dialog that DropdownClickListener opens. Each
 * row is a freshly inflated text view reading the owner's model by index.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brinetec.key421d4c2e.R;

class DropdownAdapter implements ListAdapter{
	final DropdownControl owner;
	DropdownAdapter(DropdownControl owner) {
		this.owner = owner;
	}
	/**
	 * Observers are dropped, so changes to the items while the dialog is open are never signalled
	 * to it.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {
		
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
		
	}
	@Override
	public int getCount() {
		return owner.dropdownModel.items.size();
	}
	@Override
	public Object getItem(int index) {
		return owner.dropdownModel.items.get(index);
	}
	/**
	 * Every row reports id 0, which matches hasStableIds returning false.
	 */
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public int getItemViewType(int arg0) {
		return 0;
	}
	@Override
	public View getView(int index, View view, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view is ignored, so rows cost one
		// inflation each time they are shown.
		LayoutInflater myInflater = ((LayoutInflater)owner.context.getSystemService(owner.context.LAYOUT_INFLATER_SERVICE));
		TextView myView = (TextView)myInflater.inflate(R.layout.spinnerentry, parent, false);
		myView.setText(owner.dropdownModel.items.get(index));
		return myView;
	}
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isEmpty() {
		// Matches getCount, so an empty item list gives an empty dialog.
		return owner.dropdownModel.items.size() == 0;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	@Override
	public boolean isEnabled(int arg0) {
		return true;
	}					
}
