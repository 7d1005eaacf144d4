/*
 * Backs the dynamic list. It keeps one lazily created control per fetched entry in the owner's
 * lazyChildren and adds a trailing loading row while more entries exist. Asking for that row calls
 * loadMore, whose results reach setData through DynamicListControl.onDataReceived. viewControls
 * maps each shown row view to its control so the binding can be undone when views change.
 */
package com.brinetec.key421d4c2e.controls.panels;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinetec.key421d4c2e.R;
import com.brinetec.key421d4c2e.controls.MMDTextView;
import com.brinetec.key421d4c2e.model.Block;
import com.brinetec.key421d4c2e.model.LoginInputs;

import java.util.Map;

class DynamicListAdapter extends BaseAdapter {

	final DynamicListControl owner;
	/**
	 * The fetched block; distinct from owner.dataSource, the resolver that fetches it.
	 */
	private Block dataSource = null;
	private TextView loadingView = null;
	private View rowView = null;
	private Bundle state = null;
	private Activity activity = null;

	public DynamicListAdapter(DynamicListControl owner, Activity myActivity, Bundle savedInstanceState) {
		super();
		this.owner = owner;
		activity = myActivity;
		state = savedInstanceState;
	}

	/**
	 * null clears every row control; a block appends controls only for entries past the ones
	 * already built. Example: 20 controls and a 40-entry block give new controls for entries 20 to
	 * 39, so earlier entries must keep their positions.
	 */
	public void setData(Block blockData) {

		dataSource = blockData;
		// Without a source the block is kept but no controls are built and no change is signalled.
		if (owner.source == null) {
			Log.w("AppShell", "No data source data. Not showing any dynamic item");
			return;
		}

		if(dataSource == null)
		{
			owner.lazyChildren.clear();
		}
		else
		{
			// create controls only for the entries that don't have one yet
			for (int i = owner.lazyChildren.size(); i < dataSource.entries.size(); i++) {
				
				// Child 2 of the list model is the item template; 0 and 1 are header and footer.
				Control c = owner.listModel.children.get(2).createControl(owner.context);
				c.parent = owner;
				owner.lazyChildren.add(c);
				// Each row control receives the list's source together with its own entry.
				c.setSource(new LoginInputs().withSource(owner.source).withItem(dataSource.entries.get(i)));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		
		View myView;
		// A real row is built when the resolver has data and i isn't the trailing loading
		// position.
		if (owner.dataSource != null && owner.dataSource.hasData() && i != dataSource.size()) {
			
			Control c = owner.lazyChildren.get(i);
			// If this control is still bound to another view, that binding is removed and the
			// control is run through a resume and pause before its view is rebuilt.
			for (Map.Entry<View, Control> ent : owner.viewControls.entrySet()) {
				if(c.equals(ent.getValue())){
					
					Control bound = ent.getValue();
					owner.viewControls.remove(ent.getKey());
					bound.onResume();
					bound.onPause();
					break;
				}
			}			
			
			// The control builds a new view each time; the recycled view is not reused but unbound
			// below.
			c.createView(parent, state);
			myView = c.getView();
			myView.setId(R.id.selectitemlistitem);
			
			if(view != null){
				Control recycled = owner.viewControls.get(view);
				if(recycled != null){
					
					owner.viewControls.remove(view);
					recycled.onResume();
					recycled.onPause();
				}
			}
			
			// The new view gets a start then stop call on its control.
			owner.lazyChildren.get(i).onStart();
			owner.lazyChildren.get(i).onStop();
			
			// Blocking focus on the children lets the ListView deliver row clicks to
			// ItemClickListener.
			if(myView instanceof ViewGroup){
				((ViewGroup)myView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			}
			
			// Recorded so later calls can find and unbind this view's control.
			owner.viewControls.put(myView, c);
			
		} else {
			// trigger data load
			if (dataSource != null && !owner.dataSource.isLoading() && i == dataSource.size()) {				
				owner.dataSource.loadMore();
			}

			// One loading view is created lazily and shared by every loading row.
			if (loadingView == null) {

				loadingView = new MMDTextView(owner.context);
				loadingView.setText(R.string.gettingcontent);
				loadingView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				loadingView.setLayoutParams(lp);

			}
			myView = loadingView;
		}
		return myView;
	}

	/**
	 * Example: 20 fetched of 55 gives 21 rows, the last a loading row; once all 55 arrive it gives
	 * 55.
	 */
	@Override
	public int getCount() {		
		if (owner.dataSource == null) {
			return 1;
		}
		if (dataSource == null) {
			// when no data is fetched. We need atleast one row to trigger the data load
			return owner.dataSource.hasData() ? 0 : 1;
		}

		// check if we have fetched all
		return dataSource.size() + (dataSource.size() < owner.dataSource.totalCount ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The loading row and positions without data return null, which ItemClickListener skips.
		if (dataSource != null && position < dataSource.size()) {
			return dataSource.entries.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {		
		return 0;
	}
}
