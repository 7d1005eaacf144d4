package com.brinetec.key421d4c2e.activities;

import android.os.Bundle;

import com.brinetec.key421d4c2e.controls.panels.DynamicListControl;
import com.brinetec.key421d4c2e.model.DataSourceListener;
import com.brinetec.key421d4c2e.model.MediaSource;
import com.brinetec.key421d4c2e.model.SourceResolver;

/**
 * Screen of a dynamic-list state: its list control, filled from the state's data source (its url
 * completed by the current source); the screen's lifecycle goes to it as in a free layout.
 */
public class DynamicListActivity extends FreeLayoutActivity implements DataSourceListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DynamicListControl listControl = (DynamicListControl) rootControl;
		SourceResolver dataSource = new SourceResolver(this, this);
		MediaSource current = SourceResolver.forControl(listControl);
		dataSource.setUrl(current != null ? current.resolve(this, state.dataSource) : state.dataSource);
		listControl.setDataSource(dataSource);
		if (state.dataSource != null)
			listControl.loadData();
	}

	/** The records loaded: they become the list's source and its rows. */
	@Override
	public void loadFromDataSource(MediaSource source) {
		if (source == null)
			return;
		rootControl.setSource(source);
		((DynamicListControl) rootControl).onDataReceived(source);
	}
}
