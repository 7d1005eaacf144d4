package com.brinetec.key421d4c2e.model;

import android.content.Context;

import com.brinetec.key421d4c2e.controls.panels.Control;

/**
 * Finds the source of values of a control, and loads the data of a data source for the control
 * that shows it.
 */
public class SourceResolver {
	/** Number of items the data source holds in all. */
	public int totalCount = 0;

	private final DataSourceListener listener;
	private final Context context;
	private String url = "";
	private DataRequest request = null;
	private MediaSource data = null;
	private boolean loading = false;
	private String searchText = "";
	private String sortField = "";
	private SortOrder sortOrder = null;

	public SourceResolver(DataSourceListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * The source of the control or of its nearest parent that has one, else the current source
	 * of the application.
	 */
	public static MediaSource forControl(Control control) {
		for (Control c = control; c != null; c = c.parent) {
			if (c.getSource() != null)
				return c.getSource();
		}
		return AppUtils.getGlobalState(control.getContext()).getCurrentSource();
	}

	/**
	 * The provider of form labels for the data source of the control, if any.
	 */
	public static FormLabelProvider labelProviderFor(Control control) {
		return null;
	}

	public Context getContext() {
		return context;
	}

	public MediaSource getData() {
		return data;
	}

	public void setData(MediaSource data) {
		this.data = data;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setSort(String field, SortOrder order) {
		sortField = field;
		sortOrder = order;
	}

	public boolean hasData() {
		return data != null;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * Loads the data for the given request.
	 */
	public void load(DataRequest request) {
		this.request = request;
		refresh();
	}

	/**
	 * Loads the next items of the data source.
	 */
	public void loadMore() {
		refresh();
	}

	/**
	 * Loads the data again from its start.
	 */
	public void reload() {
		data = null;
		totalCount = 0;
		load(request);
	}

	/**
	 * Hands the loaded data to the control that shows it.
	 */
	public void refresh() {
		loading = false;
		if (listener != null)
			listener.loadFromDataSource(data);
	}
}
