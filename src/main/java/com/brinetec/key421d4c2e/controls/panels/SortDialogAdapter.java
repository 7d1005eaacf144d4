/*
 * Supplies the sort dialog's rows, one per sort label. Each row shows the label with ascending and
 * descending buttons whose listeners carry the row index. They use that index into the list
 * model's sortFields, so labels and fields must line up by position.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brinetec.key421d4c2e.R;

public class SortDialogAdapter implements ListAdapter{
	final DynamicListControl owner;
	public SortDialogAdapter(DynamicListControl owner){
		this.owner = owner;
		// Fetched once here and reused for every row.
		inflater = ((LayoutInflater)owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		// One row per label; sortFields must have an entry at each of these indices.
		return owner.listModel.sortLabels.size();
	}

	@Override
	public Object getItem(int pos) {
		return owner.listModel.sortLabels.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int pos) {		
		return 0;
	}
	
	
	LayoutInflater inflater;

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		// A new row is inflated each call, and fresh listeners are bound to pos.
		View v = inflater.inflate(R.layout.sortdialogitem, parent, false);
		TextView sortText = (TextView)v.findViewById(R.id.sortvalue);
		sortText.setText(owner.listModel.sortLabels.get(pos));
		
		ImageButton b = (ImageButton)v.findViewById(R.id.buttonasc);
		b.setOnClickListener(new AscendingClickListener(this, pos));
		b = (ImageButton)v.findViewById(R.id.buttondesc);
		
		b.setOnClickListener(new DescendingClickListener(this, pos));
		return v;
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
		// Reports non-empty even when there are no labels.
		return false;
	}
	/**
	 * Observers are dropped; the rows never change while the dialog is open.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
	}
	@Override
	public boolean isEnabled(int pos) {
		return true;
	}					
}
