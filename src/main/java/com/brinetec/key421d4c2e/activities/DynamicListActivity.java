package com.brinetec.key421d4c2e.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import com.brinetec.key421d4c2e.controls.panels.Control;
import com.brinetec.key421d4c2e.controls.panels.DynamicListControl;
import com.brinetec.key421d4c2e.model.DataSourceListener;
import com.brinetec.key421d4c2e.model.DynamicListState;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.SourceResolver;

/**
 * Screen of a dynamic-list state: its list control, filled from the state's data source (its url
 * completed by the current source), and the screen's lifecycle handed on to it.
 */
public class DynamicListActivity extends ScreenActivity implements DataSourceListener {

	protected DynamicListControl listControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listControl = (DynamicListControl) ((DynamicListState) state).rootComponent.createControl(this);
		SourceResolver dataSource = new SourceResolver(this, this);
		MediaSource current = SourceResolver.forControl(listControl);
		dataSource.setUrl(current != null ? current.resolve(this, state.dataSource) : state.dataSource);
		listControl.setDataSource(dataSource);
		listControl.createView((ViewGroup) findViewById(android.R.id.content), savedInstanceState);
		setContentView(listControl.getView());
		if (state.dataSource != null)
			listControl.loadData();
	}

	/** The records loaded: they become the list's source and its rows. */
	@Override
	public void loadFromDataSource(MediaSource source) {
		if (source == null)
			return;
		listControl.setSource(source);
		listControl.onDataReceived(source);
	}

	@Override
	protected void onStart() {
		super.onStart();
		listControl.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		listControl.onResume2();
	}

	@Override
	protected void onPause() {
		listControl.onPause2();
		super.onPause();
	}

	@Override
	protected void onStop() {
		listControl.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		listControl.release();
		super.onDestroy();
	}

	@Override
	public Control getRootControl() {
		return listControl;
	}
}
